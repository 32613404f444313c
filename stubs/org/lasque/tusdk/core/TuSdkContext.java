/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The app's resources looked up by name (the SDK's own resources live in the app, stubs/res).
 */
public class TuSdkContext {
    private static Context context;

    /**
     * The SDK's screens hand in their context before they look anything up.
     */
    public static void init(Context context) {
        TuSdkContext.context = context.getApplicationContext();
    }

    private static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResId(String name) {
        return getResId(name, "layout");
    }

    public static int getIdResId(String name) {
        return getResId(name, "id");
    }

    public static int getColor(String name) {
        return ContextCompat.getColor(context, getResId(name, "color"));
    }

    public static String getString(String name) {
        return context.getString(getResId(name, "string"));
    }

    /**
     * The drawable with its bounds set, ready for TextView.setCompoundDrawables.
     */
    public static Drawable getDrawable(String name) {
        Drawable drawable = ContextCompat.getDrawable(context, getResId(name, "drawable"));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static int dip2px(float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
