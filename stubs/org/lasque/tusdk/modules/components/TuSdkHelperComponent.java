/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk), a camera and renderer that can't be had
 * here: plain screens that let the project's code run; no filters, no image processing.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

/**
 * Helps a host activity show the SDK's screens.
 */
public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }
}
