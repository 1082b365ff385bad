/* Stand-in for the image selector library's ImageLoader (com.yancy.imageselector; not served): the app's way to show one image. */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
