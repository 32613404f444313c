/*
 * Integer constants shared by the app: a relogin result code and image size limits.
 */
package com.lordetia.star.note.android.constants;

public class ConstantsInt {

    public final static int RESULT_RELOGIN = 999;


    /**
     * 其他
     */
    public final static int SMALL_IMG_WIDTH = 200;
    public final static long MAX_IMAGE_SIZE = 1024 * 1024;  // Bitmap 最大的容量,超过后需要压缩


}
