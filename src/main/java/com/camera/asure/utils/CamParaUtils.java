package com.camera.asure.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the camera's preview and picture sizes from the sizes it supports.
 */
public class CamParaUtils {

    /** Sizes whose width/height differ by no more than this count as the same aspect rate. */
    private static final float ASPECT_TOLERANCE = 0.05f;

    /**
     * The preview size closest in aspect rate to width x height (the view, in the camera's
     * landscape order); of equal rates the one closest to the view's width.
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, int width, int height) {
        float rate = (float) width / height;
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float diff = Math.abs((float) size.width / size.height - rate);
            float bestDiff = best == null ? 0 : Math.abs((float) best.width / best.height - rate);
            if (best == null || (Math.abs(diff - bestDiff) > ASPECT_TOLERANCE ? diff < bestDiff
                    : Math.abs(size.width - width) < Math.abs(best.width - width))) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Of the sizes with the preview's aspect rate (all sizes when none has it), the narrowest at
     * least minWidth wide, or the widest when none is that wide.
     */
    public static Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth, float rate) {
        List<Camera.Size> candidates = new ArrayList<>();
        for (Camera.Size size : sizes) {
            if (Math.abs((float) size.width / size.height - rate) <= ASPECT_TOLERANCE) {
                candidates.add(size);
            }
        }
        if (candidates.isEmpty()) {
            candidates = sizes;
        }
        Camera.Size best = null;
        for (Camera.Size size : candidates) {
            boolean wide = size.width >= minWidth;
            if (best == null || (wide != best.width >= minWidth ? wide
                    : wide ? size.width < best.width : size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }
}
