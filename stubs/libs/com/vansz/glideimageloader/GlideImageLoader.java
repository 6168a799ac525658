// Stand-in for com.vansz.glideimageloader.GlideImageLoader (Transferee's Glide loader, served from JitPack, not
// Maven Central): loads the viewer's pictures (URLs or file paths) with Glide.
package com.vansz.glideimageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hitomi.tilibrary.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void showImage(String imageUrl, ImageView imageView, Drawable placeholder) {
        Glide.with(context).load(imageUrl).placeholder(placeholder).into(imageView);
    }
}
