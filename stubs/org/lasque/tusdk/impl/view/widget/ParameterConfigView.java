/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain slider as the parameter view; the stand-in applies no parameter to the image.
 */
public class ParameterConfigView extends SeekBar implements ParameterConfigViewInterface {
    public ParameterConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDelegate(ParameterConfigViewDelegate delegate) {
        // The slider changes nothing, so it has nothing to tell a delegate.
    }

    @Override
    public void reset() {
        setProgress(0);
    }
}
