/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.utils;

import android.graphics.Bitmap;

/**
 * How a watermark looks; the stand-in draws none, it only keeps the settings.
 */
public class TuSdkWaterMarkOption {
    public enum TextPosition { Right }

    public enum WaterMarkPosition { BottomRight }

    private String markText;
    private String markTextColor;
    private int markTextSize;
    private String markTextShadowColor;
    private Bitmap markImage;
    private TextPosition markTextPosition;
    private WaterMarkPosition markPosition;
    private float markMargin;
    private int markTextPadding;

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public void setMarkTextColor(String markTextColor) {
        this.markTextColor = markTextColor;
    }

    public void setMarkTextSize(int markTextSize) {
        this.markTextSize = markTextSize;
    }

    public void setMarkTextShadowColor(String markTextShadowColor) {
        this.markTextShadowColor = markTextShadowColor;
    }

    public Bitmap getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Bitmap markImage) {
        this.markImage = markImage;
    }

    public void setMarkTextPosition(TextPosition markTextPosition) {
        this.markTextPosition = markTextPosition;
    }

    public void setMarkPosition(WaterMarkPosition markPosition) {
        this.markPosition = markPosition;
    }

    public void setMarkMargin(float markMargin) {
        this.markMargin = markMargin;
    }

    public void setMarkTextPadding(int markTextPadding) {
        this.markTextPadding = markTextPadding;
    }
}
