package com.camera.asure.utils;

import org.opencv.android.OpenCVHelper;

import java.io.File;

/**
 * Clarity score of a saved photo; -1 when the native library is not loaded.
 */
public class ClarifyUtils {

    public static int getClarify(File file) {
        return OpenCVHelper.getClarify(file.getPath());
    }
}
