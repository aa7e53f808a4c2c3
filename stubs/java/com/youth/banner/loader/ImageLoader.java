// Replacement of com.youth.banner.loader.ImageLoader: loads one banner image (path = the app's image object) into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
