package com.lordetia.star.note.android.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordetia.star.note.android.R;

/**
 * ButterKnife binding for MainActivity. It fills each annotated view field from the layout and
 * clears them all on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source view the window's decor view is searched, so setContentView must run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the error
    // message names the field.
    target.lsqDemoEntryBg = Utils.findRequiredViewAsType(source, R.id.lsq_demo_entry_bg, "field 'lsqDemoEntryBg'", ImageView.class);
    target.lsqHomepageCamera = Utils.findRequiredViewAsType(source, R.id.lsq_homepage_camera, "field 'lsqHomepageCamera'", ImageView.class);
    target.lsqEntryCamera = Utils.findRequiredViewAsType(source, R.id.lsq_entry_camera, "field 'lsqEntryCamera'", RelativeLayout.class);
    target.lsqHomepageBeauty = Utils.findRequiredViewAsType(source, R.id.lsq_homepage_beauty, "field 'lsqHomepageBeauty'", ImageView.class);
    target.lsqEntryEditor = Utils.findRequiredViewAsType(source, R.id.lsq_entry_editor, "field 'lsqEntryEditor'", RelativeLayout.class);
    target.lsqHomepageTools = Utils.findRequiredViewAsType(source, R.id.lsq_homepage_tools, "field 'lsqHomepageTools'", ImageView.class);
    target.lsqEntryList = Utils.findRequiredViewAsType(source, R.id.lsq_entry_list, "field 'lsqEntryList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbind is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so this binding no longer holds the activity.
    this.target = null;

    target.lsqDemoEntryBg = null;
    target.lsqHomepageCamera = null;
    target.lsqEntryCamera = null;
    target.lsqHomepageBeauty = null;
    target.lsqEntryEditor = null;
    target.lsqHomepageTools = null;
    target.lsqEntryList = null;
  }
}
