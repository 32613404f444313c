/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.util.List;

/**
 * What a component hands its delegate: one image (camera, album, editor) or several (rich edit).
 */
public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;
    public List<ImageSqlInfo> images;
}
