/*
 * Shows an array of drawable resource ids as swipeable pages. setImageResources installs a
 * PagerAdapter whose page count is the array's length. The pager asks it to build an ImageView for
 * a position when that page is needed, and to remove the view again when the page is dropped.
 */
package com.lordetia.star.note.android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a row of images one at a time; swiping moves between them.
 */
public class CarouselView extends ViewPager {

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a fresh adapter in place of any earlier one. The array is held by
     * reference, so later edits to its entries reach only pages built after them.
     */
    public void setImageResources(final int[] imageResources) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageResources.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object instantiateItem returns is the ImageView itself, so identity is
                // enough to match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                // CENTER_CROP fills the whole page and crops what overflows, so no bars are left
                // at the sides.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imageResources[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem, so a dropped page leaves the container.
                container.removeView((View) object);
            }
        });
    }
}
