/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Edits one image (the given one, else the temp file's); done writes it to a new file and
 * finishes with that file's imageSqlInfo.
 */
public class TuEditMultipleComponent extends TuSdkComponent {
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    public TuEditMultipleComponent(Activity activity, TuFragment parent, TuSdkComponentDelegate delegate) {
        super(activity, parent, delegate);
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    @Override
    public void showComponent() {
        show(TuEditMultipleFragment.create(this, Collections.singletonList(imageSqlInfo)));
    }

    @Override
    public void onEditCompleted(TuFragment editor, List<ImageSqlInfo> images) {
        TuSdkResult result = new TuSdkResult();
        result.image = image != null ? image : BitmapFactory.decodeFile(tempFilePath.getPath());
        try {
            result.imageFile = BitmapHelper.saveToNewFile(result.image, activity.getCacheDir());
        } catch (IOException e) {
            finish(null, new Error(e), editor);
            return;
        }
        result.imageSqlInfo = new ImageSqlInfo(result.imageFile.getPath());
        finish(result, null, editor);
    }
}
