/*
 * show packs the image list and the tapped image into an intent; onCreate reads them back, builds
 * a pager with one ImageView per image and jumps to the tapped one. Pages are created and dropped
 * by the pager as the user swipes, and each new page loads its image again.
 */
package com.lordetia.star.note.android.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.util.ImageUtil;

import java.util.ArrayList;

/**
 * Pages through a page's images, starting at the one that was tapped.
 */
public class ImageBrowserActivity extends BaseActivity {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_IMAGE = "image";

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * image should be one of the entries of images; otherwise the page index looked up in onCreate
     * is -1.
     */
    public static void show(ArrayList<String> images, String image, Context context) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_IMAGE, image);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        ButterKnife.bind(this);
        final ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView itself, so identity is the whole check.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBrowserActivity.this);
                ImageUtil.loadImage(images.get(position), imageView, ImageBrowserActivity.this);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first entry equal to the extra is shown: for [a, b, c] and b that is page 1; a
        // repeated url opens at its first copy.
        viewPager.setCurrentItem(images.indexOf(getIntent().getStringExtra(EXTRA_IMAGE)));
    }
}
