// Stand-in for PhotoView (com.github.chrisbanes.photoview, served from JitPack, not Maven Central). The app only
// loads a picture into it as into any ImageView, so it is an ImageView that fits its picture to the view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
