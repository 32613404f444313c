/*
 * Note-writing screen built on the activity_write_notes layout, with a title bar, an add-image
 * button and a bottom bar. onCreate binds the views, then initParams creates the permission
 * helper, then initView sets the title and shows the release text in the right slot. Clicks on
 * back leave the screen and clicks on the add-image button call showPopWindow; the release text is
 * listed among the click ids but lands in the default branch.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.permission.IPermission;
import com.lordetia.star.note.android.permission.IPermissionImpl;

import java.util.List;

public class PhotoActivity extends BaseActivity {
    public static final int REQUEST_ADD_IMAGE = 2000;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.add_img)
    AppCompatImageView addImg;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.default_text)
    AppCompatTextView defaultText;
    @BindView(R.id.title)
    AppCompatEditText title;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    private IPermission permission;
    /**
     * Starts null; nothing in this screen assigns it.
     */
    String headImgPath = null;

    List<String> uploadImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_notes);
        ButterKnife.bind(this);
        // initParams precedes initView, so the permission helper exists before any click can
        // occur.
        initParams();
        initView();
    }

    @Override
    public void initParams() {
        super.initParams();

        permission = new IPermissionImpl(this);


    }

    @Override
    public void initView() {
        super.initView();

        tvTitle.setText(getString(R.string.str_write_notes));

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.str_release));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.btn_title_back, R.id.add_img, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the image picker popup through showPopWindow, whose body is empty.
            case R.id.add_img:

                showPopWindow();
                break;
            case R.id.btn_title_back:

                this.exit();
                break;
            default:
                break;
        }
    }

    private void showPopWindow() {
    }
}
