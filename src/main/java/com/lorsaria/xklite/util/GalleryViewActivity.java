/*
 * Builds a black, full-screen ViewPager in code from the URL list in the intent. Each page is a
 * new ImageView that Glide fills, fitted and centred. The pager adds a page when it comes near and
 * removes it when it moves away. The start page is set without animation before the pager becomes
 * the content view.
 */
package com.lorsaria.xklite.util;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows the images of "GALLERY_RESOURCE_URL" full screen, one a page, starting at "GALLERY_INDEX".
 */
public class GalleryViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra("GALLERY_RESOURCE_URL");
        ViewPager pager = new ViewPager(this);
        // A pager built in code has no id, and a view without an id does not save its state, such
        // as the current page. This gives it one.
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so the check is a plain identity
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(GalleryViewActivity.this);
                // fitCenter shows the whole image inside the page, leaving the black background
                // around it where the aspect ratios differ.
                Glide.with(GalleryViewActivity.this).load(urls.get(position)).fitCenter().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the start index into the page range, so an index past the end shows the
        // last image.
        pager.setCurrentItem(getIntent().getIntExtra("GALLERY_INDEX", 0), false);
        setContentView(pager);
    }
}
