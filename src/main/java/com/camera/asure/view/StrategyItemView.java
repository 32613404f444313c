/*
 * A FrameLayout that inflates a layout found by name through KRUtils at runtime and then sets the
 * text and image of the two child views it finds the same way.
 */
package com.camera.asure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.asure.utils.KRUtils;

public class StrategyItemView extends FrameLayout {
    private TextView tvContent;
    private ImageView ivContent;

    public StrategyItemView(Context context) {
        super(context);
        init();
    }

    public StrategyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrategyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so both child fields are set before setText or setImage can
     * run.
     */
    private void init() {
        inflate(getContext(), KRUtils.getLayoutId(getContext(), "view_asure_strategy_item"), this);
        tvContent = (TextView) findViewById(KRUtils.getId(getContext(), "tv_content"));
        ivContent = (ImageView) findViewById(KRUtils.getId(getContext(), "iv_content"));
    }

    public void setText(String text) {
        tvContent.setText(text);
    }

    /**
     * Takes a drawable resource id, not a view id.
     */
    public void setImage(int id) {
        ivContent.setImageResource(id);
    }
}
