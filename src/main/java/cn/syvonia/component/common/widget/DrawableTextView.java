package cn.syvonia.component.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that sizes its compound drawables itself: to the size given by setDrawableSize, or to
 * their own size when none is given. A plain TextView draws nothing for a drawable passed to
 * setCompoundDrawables without bounds.
 */
public class DrawableTextView extends AppCompatTextView {
    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图标的宽高（像素），已有的图标立即按新尺寸显示
     */
    public void setDrawableSize(int width, int height) {
        drawableWidth = width;
        drawableHeight = height;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        for (Drawable drawable : new Drawable[]{left, top, right, bottom}) {
            if (drawable == null) {
                continue;
            }
            if (drawableWidth > 0 && drawableHeight > 0) {
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            } else if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
