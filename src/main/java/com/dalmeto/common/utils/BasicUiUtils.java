/*
 * Sets a view's background through ViewCompat, which picks the platform call that fits the running
 * API level.
 */
package com.dalmeto.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class BasicUiUtils {

    public static void setBackgroudDrawable(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }
}
