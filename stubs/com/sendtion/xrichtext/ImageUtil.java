/*
 * Replacement for the XRichText library (com.sendtion.xrichtext): see RichTextEditor.
 */
package com.sendtion.xrichtext;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap as full-quality JPEG bytes.
 */
public class ImageUtil {

    public static byte[] bitmapToJPEGBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
