/*
 * Lets the image picker library show pictures through Glide, with the app's default image used
 * while loading and on failure.
 */
package com.mideza.www.client.utils.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mideza.www.client.R;

import java.io.File;

/**
 * 图片选择器使用的Glide加载器
 */
public class GlideImageLoaders implements com.lzy.imagepicker.loader.ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path is taken as a local file path and turned into a file Uri, so the picker must pass a
        // file system path, not a web address.
        Glide.with(activity).load(Uri.fromFile(new File(path))).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
