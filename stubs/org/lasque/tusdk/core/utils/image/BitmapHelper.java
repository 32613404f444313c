/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapHelper {

    public static Bitmap getBitmapFormRaw(Context context, int rawId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(rawId));
    }

    /**
     * Writes the image as a JPEG to a new file in the folder (the camera's shots, the editor's
     * results).
     */
    public static File saveToNewFile(Bitmap image, File folder) throws IOException {
        folder.mkdirs();
        File file = File.createTempFile("lsq_", ".jpg", folder);
        OutputStream out = new FileOutputStream(file);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
