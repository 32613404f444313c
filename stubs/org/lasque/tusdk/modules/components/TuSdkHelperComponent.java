/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk), a camera and renderer that can't be had
 * here: plain screens that let the project's code run; no filters, no image processing.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.content.Intent;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;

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

    /**
     * Shows the fragment as a separate modal screen over the activity, which comes back through
     * onRestart when it closes. The stand-in uses the default transition either way.
     */
    public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        TuFragmentActivity.present(fragment);
        activity.startActivity(new Intent(activity, TuFragmentActivity.class));
    }
}
