/*
 * Copies the URL list and installs a new adapter that repeats it many times. The pager then starts
 * in the middle of that long strip, so the user can swipe a long way in either direction. Each
 * page index maps back to an image with a modulo. A list with only one image is not repeated, so
 * it cannot be swiped.
 */
package com.lorsaria.xklite.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner carousel of image URLs or local paths that loops: swiping past the last image shows the
 * first again.
 */
public class LoopImageViewPager extends ViewPager {

    private static final int LOOPS = 1000;

    private List<String> urls = new ArrayList<>();

    public LoopImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrls(List<String> imageUrls) {
        // The copy means later changes to the caller's list do not affect the adapter.
        urls = new ArrayList<>(imageUrls);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // For example, 3 images give 3000 pages. One image gives a single page, and an
                // empty list gives none.
                return urls.size() > 1 ? urls.size() * LOOPS : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The modulo turns a page index into an image. Page 1502 with 3 images shows image
                // 2.
                Glide.with(getContext()).load(urls.get(position % urls.size())).centerCrop().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With 3 images the pager starts at page 1500, and 1500 % 3 = 0, so it opens on the first
        // image with 1500 pages on each side.
        setCurrentItem(urls.size() > 1 ? urls.size() * LOOPS / 2 : 0, false);
    }
}
