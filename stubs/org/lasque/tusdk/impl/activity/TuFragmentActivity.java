/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk): see TuSdk.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.lasque.tusdk.core.TuSdkContext;

/**
 * The modal navigation screen: shows the fragment it was presented with, and those pushed after.
 */
public class TuFragmentActivity extends AppCompatActivity {
    /**
     * The fragment handed over by TuSdkHelperComponent.presentModalNavigationActivity.
     */
    static TuFragment pending;

    public static void present(TuFragment fragment) {
        pending = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuSdkContext.init(this);
        if (pending != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, pending).commit();
            pending = null;
        }
    }
}
