/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * A word under an icon; the icon takes the selected colour while the button is selected.
 */
public class TuSdkTextButton extends TextView {
    private int selectedColor;

    public TuSdkTextButton(Context context) {
        super(context);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable == null) continue;
            if (selected) {
                drawable.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.clearColorFilter();
            }
        }
    }
}
