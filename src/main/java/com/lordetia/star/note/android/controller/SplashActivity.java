/*
 * Entry screen with no layout: it starts GuideActivity when isFirstStart() says this is the first
 * launch, otherwise WXIndexActivity, then leaves through exitFunction().
 */
package com.lordetia.star.note.android.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalmeto.common.utils.StartActivityUtil;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.weex.WXIndexActivity;

/**
 * 启动界面，直接转向别的界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goNextActivity();
    }

    /**
     * 判读是否是第一次启动
     *
     */
    private void goNextActivity(){
        if(isFirstStart()){
            StartActivityUtil.startActivity(GuideActivity.class, SplashActivity.this);
        }else {
            StartActivityUtil.startActivity(WXIndexActivity.class, SplashActivity.this);
        }
        // The next screen is started before this one exits, so the two are never both missing.
        exitFunction();
    }

}
