package com.camera.asure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera, bitmap and file helpers of the capture screen.
 */
public class DroidUtils {

    /**
     * Saves the bitmap as a JPEG in the save path kept under "a", or in the app's own picture
     * folder when none is kept.
     */
    public static File saveCapturedData(Context context, Bitmap bitmap, int quality) throws IOException {
        String path = CacheUtils.sp == null ? "" : CacheUtils.sp.getString("a", "");
        File dir = TextUtils.isEmpty(path) ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Shrinks the bitmap by the sample size (as BitmapFactory's inSampleSize would); the source is
     * recycled when a smaller copy is made.
     */
    public static Bitmap scale(Bitmap bitmap, int inSampleSize) {
        if (inSampleSize <= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / inSampleSize, bitmap.getHeight() / inSampleSize, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a copy of the photo to the device's gallery.
     */
    public static void save2album(Context context, String path) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rotates clockwise by the given degrees; the source is recycled.
     */
    public static Bitmap rotateBMP(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The back camera (null when there is none; throws when it is in use).
     */
    public static Camera getCameraInstance() {
        return Camera.open();
    }

    /**
     * The largest power of two that keeps the image (outWidth x outHeight) at least deW x deH.
     */
    public static int computeScale(BitmapFactory.Options options, int deW, int deH) {
        int scale = 1;
        while (options.outWidth / (scale * 2) >= deW && options.outHeight / (scale * 2) >= deH) {
            scale *= 2;
        }
        return scale;
    }
}
