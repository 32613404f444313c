/*
 * Home screen with two entry tiles, one for the camera sample and one for the rich-edit sample.
 * onCreate binds the views, then calls initView, whose three helpers have no body, and then
 * initListener, which attaches the tile click handlers.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @BindView(R.id.lsq_demo_entry_bg)
    ImageView lsqDemoEntryBg;
    @BindView(R.id.lsq_homepage_camera)
    ImageView lsqHomepageCamera;
    @BindView(R.id.lsq_entry_camera)
    RelativeLayout lsqEntryCamera;
    @BindView(R.id.lsq_homepage_beauty)
    ImageView lsqHomepageBeauty;
    @BindView(R.id.lsq_entry_editor)
    RelativeLayout lsqEntryEditor;
    @BindView(R.id.lsq_homepage_tools)
    ImageView lsqHomepageTools;
    @BindView(R.id.lsq_entry_list)
    RelativeLayout lsqEntryList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initView and initListener, because those read the bound fields,
        // which are null until then.
        ButterKnife.bind(this);
        this.initView();
        this.initListener();
    }

    @Override
    public void initView() {
        initRadioGroup(0, 0, 0);
        initUserInfo();
        initPages();
    }

    @Override
    public void initListener() {
        // Each tile opens its sample screen on top of this one without finishing it, so Back
        // returns here.
        lsqEntryCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CameraComponentSample.class));
            }
        });
        lsqEntryEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RichEditComponentSample.class));
            }
        });
    }

    private void initRadioGroup(int today, int wait, int all) {
        
    }

    public void initUserInfo() {
    }

    private void initPages() {

    }


}
