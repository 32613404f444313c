/*
 * Builds image URLs and loads them into an ImageView through GlideHelper, passing
 * R.drawable.default_image. Also estimates a decoded bitmap's memory size and writes bitmaps to
 * disk. getRealUrl returns the URL unchanged, and all three loadImage overloads use it; they
 * differ only in binding the request to an Activity, Fragment or Context. saveBmp compresses into
 * memory first and then writes the bytes to a file named after the format. saveImageToGallery
 * checks storage permission, writes a timestamped JPEG under an external-storage folder, registers
 * it with MediaStore and asks the media scanner to index it.
 */
package com.lordetia.star.note.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmeto.common.helper.GlideHelper;
import com.dalmeto.common.utils.log.LogUtils;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.constants.ConstantsInt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载工具
 * 该类提供图片加载的通用类
 */
public class ImageUtil {

    /**
     * Returns a String equal to url; a null url yields the text "null", because
     * StringBuilder.append with a null String appends that word.
     */
    public static String getRealUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String str = builder.toString();
        builder.delete(0, builder.length());
        return str;
    }

    /**
     * Appends parameters with '&', so url is expected to already hold a query part. Example:
     * "a?id=1" gives "a?id=1&width=" + SMALL_IMG_WIDTH + "&height=200&quality=80".
     */
    public static String getSmallRealUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("&width=");
        builder.append(ConstantsInt.SMALL_IMG_WIDTH);
        builder.append("&height=");
        builder.append(200);
        builder.append("&quality=");
        builder.append(80);
        String str = builder.toString();
        builder.delete(0, builder.length());
        return str;
    }

    public static void loadImage(String url, ImageView imageView, Activity activity) {
        GlideHelper.loadImage(
                imageView,
                ImageUtil.getRealUrl(url),
                R.drawable.default_image,
                activity);
    }

    public static void loadImage(String url, ImageView imageView, Fragment fragment) {
        GlideHelper.loadImage(
                imageView,
                ImageUtil.getRealUrl(url),
                R.drawable.default_image,
                fragment);
    }

    public static void loadImage(String url, ImageView imageView, Context context) {
        GlideHelper.loadImage(
                imageView,
                ImageUtil.getRealUrl(url),
                R.drawable.default_image,
                context);
    }

    /**
     * Only the header is read (inJustDecodeBounds), so no pixel memory is allocated; the estimate
     * assumes 4 bytes per pixel, as in ARGB_8888.
     */
    public static long getBitmapSize(String filePath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Casting to long before multiplying avoids int overflow: 30000 x 30000 x 4 =
        // 3,600,000,000, which exceeds Integer.MAX_VALUE.
        return (long) options.outHeight * options.outWidth * 4L;
    }

    /**
     * Returns the written file's absolute path, or null when bmp is null or recycled, or when
     * writing or closing fails.
     */
    public static String saveBmp(Bitmap bmp, String filePath, String fileName, CompressFormat format, boolean isRecycle) {
        boolean reBoolean = true;
        String reStr = null;
        if (bmp == null || bmp.isRecycled()) {
            return reStr;
        }

        // The result of mkdirs is not checked; if the folder can't be made, opening the stream
        // throws an IOException, which is caught below.
        File fileFolder = new File(filePath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        File file = null;

        FileOutputStream outStream = null;
        ByteArrayOutputStream oi = new ByteArrayOutputStream();
        // The extension follows the format, and any other constant falls to default and is saved
        // as PNG; a null format throws NullPointerException here.
        switch (format) {
            case JPEG: {
                file = new File(filePath + File.separator + fileName + ".jpeg");
                bmp.compress(CompressFormat.JPEG, 100, oi);
                break;
            }
            case PNG: {
                file = new File(filePath + File.separator + fileName + ".png");
                bmp.compress(CompressFormat.PNG, 100, oi);
                break;
            }
            case WEBP: {
                file = new File(filePath + File.separator + fileName + ".webp");
                bmp.compress(CompressFormat.WEBP, 100, oi);
                break;
            }
            default: {
                file = new File(filePath + File.separator + fileName + ".png");
                bmp.compress(CompressFormat.PNG, 100, oi);
                break;
            }
        }
        try {
            outStream = new FileOutputStream(file);
            outStream.write(oi.toByteArray());
            outStream.flush();
        } catch (IOException e) {
            reBoolean = false;
            LogUtils.e(e.getMessage(), e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    reBoolean = false;
                }
            }
            // Recycling runs in finally, so with isRecycle true the caller's bitmap is unusable
            // afterwards even when writing failed.
            if (isRecycle&&!bmp.isRecycled()) {
                bmp.recycle();
            }
            System.gc();
        }
        // reBoolean also turns false when close fails, so that case returns null too.
        if (reBoolean) {
            reStr = file.getAbsolutePath();
        }
        return reStr;
    }

    /**
     * 保存图片到图片库
     *
     * @param context
     * @param bmp
     */
    public static boolean saveImageToGallery(Activity context, Bitmap bmp) {
        boolean reBoolean = true;
        // Without write permission it only starts the system request with request code 0 and
        // returns false; the caller has to call again once permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            reBoolean = false;
        }else {
            // 首先保存图片
            String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "binfon";
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Millisecond timestamps keep repeated saves from overwriting each other unless two
            // land in the same millisecond.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    //通过io流的方式来压缩保存图片
                    reBoolean = bmp.compress(CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                //把文件插入到系统图库
                MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
                // 最后通知图库更新
                Uri uri = Uri.fromFile(file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                if (reBoolean) {
                    Toast.makeText(context, "保存成功：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                // An IOException from creating, writing, closing or inserting the file is logged
                // and the method returns false.
                LogUtil.e(e.getMessage(), e);
                reBoolean = false;
            }
        }
        return reBoolean;
    }

}
