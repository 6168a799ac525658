/*
 * ViewPager whose swipe paging can be switched off. With scrollEnabled false, both touch hooks
 * return false without calling ViewPager, so no drag starts and the gesture is left unconsumed.
 * Page changes made from code through ViewPager's own methods are unaffected.
 */
package cn.syvonia.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean scrollEnabled = true;//是否可以滑动,默认可以滑动

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * 设置 是否可以滑动切换页面
     *
     * @param scrollEnabled 是否可以滑动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
