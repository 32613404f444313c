/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SDK's icon button; the stand-in's shows a word (its layout's text) instead of an icon.
 */
public class TuSdkImageButton extends Button {

    public TuSdkImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
