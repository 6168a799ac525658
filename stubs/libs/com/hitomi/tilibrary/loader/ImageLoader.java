// Stand-in for Transferee's com.hitomi.tilibrary.loader.ImageLoader (Transferee is served from JitPack, not Maven
// Central): what the viewer loads its pictures with.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    void showImage(String imageUrl, ImageView imageView, Drawable placeholder);
}
