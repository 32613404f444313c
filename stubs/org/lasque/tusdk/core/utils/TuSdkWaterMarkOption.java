/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.utils;

import android.graphics.Bitmap;

/**
 * How a watermark looks. The stand-in draws no watermark: it keeps only the image.
 */
public class TuSdkWaterMarkOption {
    public enum TextPosition { Right }

    public enum WaterMarkPosition { BottomRight }

    private Bitmap markImage;

    public void setMarkText(String markText) {
    }

    public void setMarkTextColor(String markTextColor) {
    }

    public void setMarkTextSize(int markTextSize) {
    }

    public void setMarkTextShadowColor(String markTextShadowColor) {
    }

    public Bitmap getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Bitmap markImage) {
        this.markImage = markImage;
    }

    public void setMarkTextPosition(TextPosition markTextPosition) {
    }

    public void setMarkPosition(WaterMarkPosition markPosition) {
    }

    public void setMarkMargin(float markMargin) {
    }

    public void setMarkTextPadding(int markTextPadding) {
    }
}
