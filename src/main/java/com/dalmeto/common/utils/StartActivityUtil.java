/*
 * Starts the given activity class by an explicit intent with no extras.
 */
package com.dalmeto.common.utils;

import android.content.Context;
import android.content.Intent;

public class StartActivityUtil {

    public static void startActivity(Class<?> cls, Context context) {
        context.startActivity(new Intent(context, cls));
    }
}
