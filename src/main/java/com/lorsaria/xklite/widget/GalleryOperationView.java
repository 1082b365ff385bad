/*
 * The urls list is the only state. Every setter changes it and then calls rebuild, which throws
 * away all tiles and makes them again. Tiles are square 72dp buttons in a four-column grid: one
 * per image, then the add tile. The add tile appears only outside gallery mode and while there are
 * fewer than nine images. All clicks go to the one listener, and nothing is reported while it is
 * null.
 */
package com.lorsaria.xklite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of image thumbnails (URLs or local paths) followed by an add tile. The add tile asks for
 * as many images as may still be added; tapping a thumbnail reports it and its index. In gallery
 * mode there is no add tile.
 */
public class GalleryOperationView extends GridLayout {

    public interface OnGalleryOperationListener {
        void onGalleryAdd(int maxCount);

        void onGalleryOption(ImageButton view, int position);
    }

    private static final int MAX_IMAGES = 9;

    /**
     * getUrls hands out this list itself. Changes made through it are not drawn until the next
     * rebuild.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    private OnGalleryOperationListener listener;
    private boolean gallery;

    public GalleryOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        // A new view starts with no images, so only the add tile is shown.
        rebuild();
    }

    public void setOperationListener(OnGalleryOperationListener listener) {
        this.listener = listener;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> newUrls) {
        urls.clear();
        urls.addAll(newUrls);
        rebuild();
    }

    public void addItem(String url) {
        urls.add(url);
        rebuild();
    }

    public void setItem(int position, String url) {
        // These use List.set and List.remove, so a position outside the list throws before any
        // rebuild happens.
        urls.set(position, url);
        rebuild();
    }

    public void deleteItemAtPosition(int position) {
        urls.remove(position);
        rebuild();
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Each tile keeps its own index. Because every change rebuilds the grid, the index
            // always matches the list.
            final int position = i;
            ImageButton thumbnail = tile();
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.product_placeholder_small).centerCrop().into(thumbnail);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGalleryOption((ImageButton) v, position);
                    }
                }
            });
        }
        // For example, with 7 images the add tile is shown and asks for 2 more; with 9 images
        // there is no add tile.
        if (!gallery && urls.size() < MAX_IMAGES) {
            ImageButton add = tile();
            add.setImageResource(android.R.drawable.ic_input_add);
            add.setContentDescription(getContext().getString(R.string.action_add));
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The count is worked out at tap time, from the current size of the list.
                        listener.onGalleryAdd(MAX_IMAGES - urls.size());
                    }
                }
            });
        }
    }

    private ImageButton tile() {
        ImageButton tile = new ImageButton(getContext());
        // 72dp becomes 144 pixels at density 2, so tiles keep the same physical size on any
        // screen.
        int size = DensityUtil.dip2px(getContext(), 72);
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        // These margins are raw pixels, not dips.
        params.setMargins(4, 4, 4, 4);
        addView(tile, params);
        return tile;
    }
}
