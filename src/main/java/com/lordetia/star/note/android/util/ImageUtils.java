package com.lordetia.star.note.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordetia.star.note.android.constants.ConstantsInt;

/**
 * Decodes picked pictures for upload.
 */
public class ImageUtils {

    /**
     * Decodes the file, halving it until its bitmap fits ConstantsInt.MAX_IMAGE_SIZE.
     */
    public static Bitmap getimages(String path) {
        int inSampleSize = 1;
        while (ImageUtil.getBitmapSize(path, inSampleSize) > ConstantsInt.MAX_IMAGE_SIZE) {
            inSampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
