package com.camera.asure.utils;

import android.content.SharedPreferences;

/**
 * The module's settings; CameraActivity opens them and keeps the save path under "a".
 */
public class CacheUtils {
    public static SharedPreferences sp;
}
