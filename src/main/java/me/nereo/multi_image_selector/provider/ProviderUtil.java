/*
 * Classifies a file path by substring checks into one of five storage kinds and turns that kind
 * into a provider authority name. getFileProviderName calls getPathType, then appends a
 * kind-specific suffix to the app's package name. If the path matches no kind, the result is an
 * empty string.
 */
package me.nereo.multi_image_selector.provider;

import android.content.Context;

public class ProviderUtil {
    public static final int CACHE = 1;
    public static final int FILE = 2;
    public static final int EXTERNAL = 3;
    public static final int EXTERNAL_FILE = 4;
    public static final int EXTERNAL_CACHE = 5;


    public static String getFileProviderName(Context context, String filePath) {
        // A result of -1 reaches the default branch and yields "".
        int pathType = getPathType(filePath);
        String suffix;

        switch (pathType) {
            case CACHE:
                suffix = ".cache.provider";
                break;
            case FILE:
                suffix = ".file.provider";
                break;
            case EXTERNAL:
                suffix = ".external.provider";
                break;
            case EXTERNAL_FILE:
                suffix = ".external.file.provider";
                break;
            case EXTERNAL_CACHE:
                suffix = ".external.cache.provider";
                break;
            default:
                return "";
        }
        return context.getPackageName() + suffix;
    }

    public static int getPathType(String filePath) {
        int type = -1;
        // The order of checks decides the type. For example,
        // "/storage/emulated/0/Android/data/x/cache" gives EXTERNAL_CACHE. A path under
        // Android/data that has neither "cache" nor "files" stays -1. "cache" is tested before
        // "files", so a path containing both counts as cache. A null path throws from contains.
        if (filePath.contains("storage")) {//外置存储
            if (filePath.contains("storage/emulated/0/Android/data")) {//外置存储私有目录
                if (filePath.contains("cache")) {
                    type = EXTERNAL_CACHE;
                } else if (filePath.contains("files")) {
                    type = EXTERNAL_FILE;
                }
            } else type = EXTERNAL;
        } else {//内置存储
            if (filePath.contains("cache")) {
                type = CACHE;
            } else if (filePath.contains("files")) {
                type = FILE;
            }
        }
        return type;
    }
}
