/*
 * Static helpers that load an image URL into an ImageView with Glide. Every overload applies
 * centerCrop and DiskCacheStrategy.ALL. The overloads differ in the owner passed to Glide.with
 * (Activity, support Fragment or Context) and in whether a placeholder resource is shown. Pick the
 * overload that matches the calling screen, so Glide ties the request to that owner's lifecycle.
 */
package com.dalmeto.common.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideHelper {

    public static void loadImage(ImageView imgView, String url, Activity activity) {
        // Glide.with(activity) binds the request to the activity's lifecycle, so the load pauses
        // and is cleared along with it.
        Glide.with(activity)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }

    public static void loadImage(ImageView imgView, String url, Fragment fragment) {
        // Uses the support Fragment, so the request follows the fragment's lifecycle rather than
        // its host activity's.
        Glide.with(fragment)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }

    public static void loadImage(ImageView imgView, String url, Context context) {
        // With an application Context, the request is tied to the application rather than to a
        // screen, and it is not stopped when a screen goes away.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }
    /**
     * 加载图片
     * @param imgView
     * @param url
     * @param placeHolderImgResid  设置占位图片
     * @param context   适用于activity
     */
    public static void loadImage(ImageView imgView, String url, int placeHolderImgResid, Activity context   ){
        // The placeholder resource shows in the view until the loaded image replaces it.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolderImgResid)
                .centerCrop()
                .into(imgView);
    }
    /**
     * 加载图片
     * @param imgView
     * @param url
     * @param placeHolderImgResid  设置占位图片
     * @param context   适用于fragment
     */
    public static void loadImage(ImageView imgView, String url, int placeHolderImgResid, Fragment context   ){
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(placeHolderImgResid)
                .into(imgView);
    }

    /**
     * 加载图片
     * @param imgView
     * @param url
     * @param placeHolderImgResid  设置占位图片
     * @param context   适用于context
     */
    public static void loadImage(ImageView imgView, String url, int placeHolderImgResid, Context context   ){
        Glide.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolderImgResid)
                .into(imgView);
    }
}
