/*
 * Full-screen tips screen showing four fixed pages of image and caption in a ViewPager with a dot
 * indicator. The adapter builds each page on demand and fills it by position. The close button and
 * back key both finish with the same slide-down animation.
 */
package com.camera.asure.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.camera.asure.utils.KRUtils;
import com.camera.asure.view.CircleIndicator;
import com.camera.asure.view.MyViewPager;
import com.camera.asure.view.StrategyItemView;

public class StrategyActivity extends Activity {

    private MyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(KRUtils.getLayoutId(this, "activity_asure_strategy"));
        init();
    }


    private void init() {
        viewPager = (MyViewPager) findViewById(KRUtils.getId(this, "view_pager"));
        ImageButton ibClose = (ImageButton) findViewById(KRUtils.getId(this, "ib_asure_close"));
        CircleIndicator indicator = (CircleIndicator) findViewById(KRUtils.getId(this, "indicator"));
        StrategyAdapter adapter = new StrategyAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With four pages and a limit of 3, every page stays within range of the current one, so
        // the pager keeps all of them alive.
        viewPager.setOffscreenPageLimit(3);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; doFinish then applies the slide-down exit
        // animation.
        super.onBackPressed();
        doFinish();
    }

    private void doFinish() {
        finish();
        overridePendingTransition(0, KRUtils.getAnimId(this, "asure_anim_down"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page views the adapter added, since destroyItem never removes them.
        viewPager.removeAllViews();
    }

    //适配器
    class StrategyAdapter extends PagerAdapter {
        private Context mContext;

        public StrategyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Fixed count matching the four cases in setData.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            // Pages are their own keys because instantiateItem returns the view itself.
            return view == item;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is made on each call and added at full size.
            StrategyItemView itemView = new StrategyItemView(mContext);
            setData(itemView, position);
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * 装载数据
         */
        private void setData(StrategyItemView itemView, int position) {
            // Each position sets its caption and a drawable looked up by name through KRUtils.
            switch (position) {
                case 0:
                    itemView.setText("请把图片置于框内，并尽可能贴合边框");
                    itemView.setImage(KRUtils.getDrawableId(mContext, "ic_asure_strategy_1"));

                    break;
                case 1:
                    itemView.setText("正确的示例");
                    itemView.setImage(KRUtils.getDrawableId(mContext, "ic_asure_strategy_2"));
                    break;
                case 2:
                    itemView.setText("错误的示例");
                    itemView.setImage(KRUtils.getDrawableId(mContext, "ic_asure_strategy_3"));
                    break;
                case 3:
                    itemView.setText("其他贴士");
                    itemView.setImage(KRUtils.getDrawableId(mContext, "ic_asure_strategy_4"));
                    break;
            }
        }
    }

}
