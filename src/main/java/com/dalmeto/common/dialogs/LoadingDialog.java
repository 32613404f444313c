/*
 * A loading dialog that shows an animated image and an optional message line. The constructor
 * inflates the layout and looks up both views, so updateMsg can run before the dialog is shown.
 * show() decides whether the message row is visible from the stored text. onStart and onStop start
 * and stop the image animation, so it runs only while the dialog is on screen.
 */
package com.dalmeto.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeto.common.R;

/**
 * Description:加载框
 */
public class LoadingDialog extends Dialog {

    ImageView iv_loding;
    TextView tv_loading_txt;
    String msg;

    public LoadingDialog(Context context) {
        this(context, R.style.lodDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialogfragment_loading);
        iv_loding = (ImageView) findViewById(R.id.iv_loding);
        tv_loading_txt = (TextView) findViewById(R.id.tv_loading_txt);
    }

    /**
     * Stores the text for the next show() and writes it to the view at once, with null written as
     * empty text. Visibility is not changed here, so text set after a show() with an empty message
     * stays hidden until show() runs again.
     */
    public void updateMsg(String msg){
        this.msg=msg;
        if(tv_loading_txt!=null){
            tv_loading_txt.setText(this.msg ==null?"":this.msg);
        }
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void show() {
        // TextUtils.isEmpty treats null and "" alike, so both collapse the message row with GONE.
        if(TextUtils.isEmpty(msg)){
            tv_loading_txt.setVisibility(View.GONE);
        }else {
            tv_loading_txt.setVisibility(View.VISIBLE);
            tv_loading_txt.setText(msg);
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (iv_loding != null) {
            // The image's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loding.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iv_loding != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loding.getDrawable();
            animationDrawable.stop();
        }
    }
}
