/*
 * Stand-in for the banner library's ImageLoader (com.youth.banner 1.4, not served here): the app
 * loads each banner image into the ImageView the banner gives it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The library's ImageLoader also offers createImageView, which this class lacks.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
