/*
 * Subclasses fix their group and title through the constructor; onCreate registers the screen,
 * sets the title, then calls showSample.
 */
package com.lordetia.star.note.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordetia.star.note.android.base.BaseActivity;

/**
 * A TuSDK sample screen: titled with its name, it shows its sample when created.
 */
public abstract class SampleBase extends BaseActivity {
    protected final SampleGroup.GroupType groupType;
    private final int titleResId;

    /**
     * Android creates activities through a no-argument constructor, so each subclass needs one
     * that passes its values here.
     */
    public SampleBase(SampleGroup.GroupType groupType, int titleResId) {
        this.groupType = groupType;
        this.titleResId = titleResId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleResId);
        showSample(this);
    }

    public abstract void showSample(Activity activity);
}
