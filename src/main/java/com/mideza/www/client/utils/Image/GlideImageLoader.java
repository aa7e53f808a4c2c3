package com.mideza.www.client.utils.Image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The view's context is used, so loads are cleared when the calling screen is destroyed.
        Glide.with(context).load(path).into(imageView);
    }
}
