/*
 * Full-screen intro screen that plays four guide images in a carousel and offers a skip button.
 * Tapping skip records the first start, opens WXIndexActivity and finishes this screen.
 */
package com.lordetia.star.note.android.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeto.common.drawable.ShapeFactory;
import com.dalmeto.common.utils.BasicUiUtils;
import com.dalmeto.common.utils.DensityUtils;
import com.dalmeto.common.utils.StartActivityUtil;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.view.CarouselView;
import com.lordetia.star.note.android.weex.WXIndexActivity;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.page_cusor_radioGroup)
    RadioGroup pageCusorRadioGroup;
    @BindView(R.id.skip)
    AppCompatButton skip;
    @BindView(R.id.pictureplay)
    CarouselView pictureplay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the screen is
        // fullscreen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding follows setContentView because the bound views come from that layout, and
        // initViews needs them bound.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ShapeFactory shapeFactory = new ShapeFactory();

        // 10dp in pixels, about 30px on a density-3.0 screen, passed as the shape's last size
        // argument.
        int defaultSize = DensityUtils.dp2px(this, 10);
        // The skip button gets a rounded shape drawn in the hint color.
        BasicUiUtils.setBackgroudDrawable(skip, shapeFactory.getStokeRoundRectangle(
                getResources().getColor(R.color.color_hint),
                0,
                getResources().getColor(R.color.color_hint),
                defaultSize
        ));

        // 引导页图片
        int[] resImglist = new int[]
                {

                        R.drawable.guide4,
                        R.drawable.guide3,
                        R.drawable.guide2,
                        R.drawable.guide1
                };
        //装入对象
        pictureplay.setImageResources(resImglist);
    }

    @OnClick(R.id.skip)
    public void onViewClicked(View view) {
        // Only the skip button is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.skip:
                // saveFirstStart runs before the next screen starts, and finish removes the guide
                // so Back does not return to it.
                saveFirstStart();
                StartActivityUtil.startActivity(
                    WXIndexActivity.class,
                    GuideActivity.this);
                finish();
                break;
        }
    }







}
