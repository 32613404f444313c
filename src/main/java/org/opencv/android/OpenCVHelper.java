/*
 * Loads a native library at class init, ignoring failure. The static wrappers around native
 * clarify turn any thrown error into a fallback value.
 */
package org.opencv.android;

import android.graphics.Bitmap;

/**
 *
 * OpenCV算法辅助
 */
public class OpenCVHelper {

    static {
        try{
            System.loadLibrary("OpenCV");
        }catch (Throwable e){}
    }
    public static native int bm_clarify(Bitmap bitmap,int size,int thresold);
    public static boolean isClarify(String imagePath){
        // A score of at least 5 counts as clear. Because result starts true, a failed native call
        // also reports true.
        boolean result = true;
        try {
            int clarifySum = clarify(imagePath);
            result = clarifySum >= 5;
        }catch (Throwable e){}
        return result;
    }

    /**
     * 获取照片清晰度
     */
    public static int getClarify(String imagePath){
        int result = -1;
        try {
            result = clarify(imagePath);
        }catch (Throwable e){}
        return result;
    }

    /**
     * 判断图片清晰度
     */
    public static native int clarify(String imagePath);
}
