package com.camera.asure.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CamParaUtilsTest {

    private static Camera.Parameters parameters(String previewSizes, String pictureSizes) {
        Camera.Parameters parameters = Camera.open().getParameters();
        parameters.set("preview-size-values", previewSizes);
        parameters.set("picture-size-values", pictureSizes);
        return parameters;
    }

    private static String text(Camera.Size size) {
        return size.width + "x" + size.height;
    }

    @Test
    public void previewSizeHasTheViewsRateThenTheClosestWidth() {
        Camera.Parameters parameters = parameters("640x480,1280x720,1920x1080,800x600", "640x480");
        // A 1920x1080 view: 16:9, and of those the one as wide.
        assertEquals("1920x1080", text(CamParaUtils.getPreviewSize(parameters, 1920, 1080)));
        // A 900x680 view: 4:3, and 800 is closer to 900 than 640.
        assertEquals("800x600", text(CamParaUtils.getPreviewSize(parameters, 900, 680)));
    }

    @Test
    public void pictureSizeIsTheNarrowestOfTheRateAtLeastTheMinimumWidth() {
        Camera.Parameters parameters = parameters("640x480",
                "4000x3000,1920x1080,1600x1200,1024x768,640x480,1280x720");
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        assertEquals("1600x1200", text(CamParaUtils.getPictureSize(sizes, 1100, 4f / 3)));
        assertEquals("1280x720", text(CamParaUtils.getPictureSize(sizes, 1000, 16f / 9)));
        // None of the rate is that wide: the widest of the rate.
        assertEquals("1920x1080", text(CamParaUtils.getPictureSize(sizes, 3000, 16f / 9)));
        // None has the rate: the same rule over all sizes.
        assertEquals("1024x768", text(CamParaUtils.getPictureSize(sizes, 1000, 2f)));
    }
}
