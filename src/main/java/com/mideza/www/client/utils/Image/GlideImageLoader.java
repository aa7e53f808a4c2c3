package com.mideza.www.client.utils.Image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The application context is used, so loads are not tied to the lifecycle of the calling
        // screen.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
