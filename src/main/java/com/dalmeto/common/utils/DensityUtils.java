package com.dalmeto.common.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels, rounded: 10 dp is 30 px at a density of 3.0.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
