/*
 * Lets the image picker show each picked path as a thumbnail, loaded by Glide, scaled and cropped
 * to fill the given view.
 */
package com.lorsaria.xklite.main;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * Shows the image picker's images with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
