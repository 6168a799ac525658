// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (served from JitPack, not Maven Central):
// one tab per page title of the ViewPager's adapter, a click selects the page, the selected tab follows the
// pager (darker text and an underline), and each tab has a badge (MsgView) that can show as a dot.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.widget.MsgView;

/**
 * Unlike FlycoTabLayout, the underline and the scroll position change only when a page is
 * selected, since onPageScrolled does nothing here, so they jump rather than slide while the pager
 * is dragged.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF0E0E19;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final float DOT_SIZE_DP = 8;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float tabWidthDp = -1;
    private float tabPaddingDp = 10;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The tl_ attributes the library reads from the layout XML are ignored here: colours, text
     * size, indicator and padding are this class's fixed values.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager adapter's page titles; the adapter must be set first. */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabsContainer.addView(createTab(i, adapter.getPageTitle(i)));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private View createTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        int padding = dp(tabPaddingDp);
        tab.setPadding(padding, 0, padding, 0);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine();
        tab.addView(titleView);
        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        tab.addView(msgView, new LinearLayout.LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP)));
        tab.setOnClickListener(v -> {
            if (viewPager != null) viewPager.setCurrentItem(position);
        });
        // With no tab width set, every tab takes an equal share of the row (weight 1, filled
        // because of setFillViewport). The library, by default, sizes tabs to their text plus
        // padding.
        tab.setLayoutParams(tabWidthDp > 0
                ? new LinearLayout.LayoutParams(dp(tabWidthDp), ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = titleView(i);
            boolean selected = i == currentTab;
            title.setSelected(selected);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    private LinearLayout tab(int position) {
        return (LinearLayout) tabsContainer.getChildAt(position);
    }

    private TextView titleView(int position) {
        return (TextView) tab(position).getChildAt(0);
    }

    private int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setTabWidth(float tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        for (int i = 0; i < getTabCount(); i++) {
            tab(i).setLayoutParams(new LinearLayout.LayoutParams(dp(tabWidthDp), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTabPadding(float tabPaddingDp) {
        this.tabPaddingDp = tabPaddingDp;
        for (int i = 0; i < getTabCount(); i++) {
            tab(i).setPadding(dp(tabPaddingDp), 0, dp(tabPaddingDp), 0);
        }
    }

    /** Places the badge of a tab leftPadding dp right of its title and lifts its centre bottomPadding dp above the title's. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= getTabCount()) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getMsgView(position).getLayoutParams();
        params.leftMargin = dp(leftPadding);
        params.bottomMargin = dp(bottomPadding) * 2;
        getMsgView(position).setLayoutParams(params);
    }

    public MsgView getMsgView(int position) {
        return (MsgView) tab(position).getChildAt(1);
    }

    public void showDot(int position) {
        if (position >= getTabCount()) return;
        MsgView msgView = getMsgView(position);
        msgView.setText("");
        ViewGroup.LayoutParams params = msgView.getLayoutParams();
        params.width = dp(DOT_SIZE_DP);
        params.height = dp(DOT_SIZE_DP);
        msgView.setLayoutParams(params);
        msgView.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        if (position >= getTabCount()) return;
        getMsgView(position).setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= getTabCount()) return;
        TextView title = titleView(currentTab);
        View tab = tab(currentTab);
        float left = tab.getLeft() + title.getLeft();
        canvas.drawRect(left, getHeight() - dp(2), left + title.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
        if (position < getTabCount()) smoothScrollTo(tab(position).getLeft(), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
