/*
 * Creates GradientDrawable shapes in code with a fill colour and an optional stroke. One method
 * rounds all four corners with a single radius. The other rounds only the two corners on one side,
 * picked by a numeric direction.
 */
package com.dalmeto.common.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Description:shape 工厂
 * android:topLeftRadius="30dip"
 * android:topRightRadius="30dip"
 * android:bottomLeftRadius="30dip"
 * android:bottomRightRadius="30dip"
 */
public class ShapeFactory {

    /**
     * 获取圆角矩形且为实心带边框
     *
     * @param fillColor
     * @param strokeWidth
     * @param strokeColor
     * @param radius
     */
    public GradientDrawable getStokeRoundRectangle(int fillColor, int strokeWidth, int strokeColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // A radius of zero or less leaves the corners square.
        if (radius > 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        // The stroke is drawn only for a positive width, so strokeColor is ignored when
        // strokeWidth is 0.
        if(strokeWidth>0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    /**
     * Corners are set through a per-corner radii array. A direction other than 1 to 4 matches no
     * case and leaves every corner square, while the fill and stroke still apply.
     */
    public GradientDrawable getDirectionRoundRectangle(int fillColor, int strokeWidth, int strokeColor, float radius, int direction) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // radii order: top-left, top-right, bottom-right, bottom-left
        switch (direction) {
            case 1:
                // left corners rounded
                gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
                break;
            case 2:
                // top corners rounded
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                break;
            case 3:
                // right corners rounded
                gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                break;
            case 4:
                // bottom corners rounded
                gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                break;
        }
        if(strokeWidth>0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }
}
