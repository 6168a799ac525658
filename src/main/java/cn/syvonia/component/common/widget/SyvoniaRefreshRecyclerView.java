/*
 * Composite list widget that inflates a data-bound layout holding a pull-to-refresh view, whose
 * FamiliarRecyclerView is kept in recyclerView, and an empty-state layout with an icon and text.
 * It configures them from XML attributes. Absent attributes come back as sentinels (-1 for sizes,
 * -2 for colors, 0 for the icon id), and each such setting is skipped. The type field (1 for grid,
 * anything else linear) picks the layout manager and whether dividers also run vertically. The
 * public methods mostly forward to the refresh view or the recycler, adapting listeners to this
 * class's own interfaces.
 */
package cn.syvonia.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import cn.syvonia.component.common.R;
import unnamed.RefreshRecyclerViewBinding;

public class SyvoniaRefreshRecyclerView extends FrameLayout {

    /**
     * The number of columns used when rvType is 1 but rvGridSpanCount is not set.
     */
    public static final int DEFAULT_GRID_SPAN_COUNT = 2;

    /**
     * Taken from the refresh view, which owns it; adapters are set through the refresh view's
     * setAdapter rather than here.
     */
    public FamiliarRecyclerView recyclerView;
    // RecyclerView类型，0：线性，1：网格
    public int type = 0;

    /**
     * Binding for view_syvonia_refresh_recyclerview; refreshView, emptyLayout, emptyImage and
     * emptyText are all reached through it.
     */
    public RefreshRecyclerViewBinding binding;

    public SyvoniaRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SyvoniaRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SyvoniaRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so binding and recyclerView are set before any public method
        // can be called.
        initAttributes(attrs);
    }

    /**
     * 转换dp与px
     */
    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 13 dp is 19.5
        // px, and adding 0.5 gives 20.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 初始化
     */
    private void initAttributes(AttributeSet attrs) {
        // attachToRoot true makes the inflated layout a child of this FrameLayout.
        binding = DataBindingUtil.
                inflate(LayoutInflater.from(getContext()), R.layout.view_syvonia_refresh_recyclerview, this, true);
        recyclerView = binding.refreshView.getFamiliarRecyclerView();
        recyclerView.setEmptyView(binding.emptyLayout);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SyvoniaRefreshRecyclerView);
        final Drawable divider = typedArray.getDrawable(R.styleable.SyvoniaRefreshRecyclerView_rvDivider);
        // Read before the divider calls below, because setDivider and setDividerHeight check it to
        // add vertical dividers for grids.
        type = typedArray.getInt(R.styleable.SyvoniaRefreshRecyclerView_rvType, 0);
        // getDimension returns pixels as a float and the cast truncates, so 1.8 px becomes 1.
        int dividerHeight = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvDividerHeight, -1);
        int paddingTop = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvPaddingTop, 0);
        int paddingBottom = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvPaddingBottom, 0);
        int gridSpanCount = typedArray.getInt(R.styleable.SyvoniaRefreshRecyclerView_rvGridSpanCount, DEFAULT_GRID_SPAN_COUNT);
        boolean headerDividersEnabled = typedArray.getBoolean(R.styleable.SyvoniaRefreshRecyclerView_rvHeaderDividersEnabled, false);
        boolean footerDividersEnabled = typedArray.getBoolean(R.styleable.SyvoniaRefreshRecyclerView_rvFooterDividersEnabled, false);
        boolean emptyViewTop = typedArray.getBoolean(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyViewTop, false);
        int emptyViewTopMargin = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyViewTopMargin, -1);
        //item两边间距
        int itemViewBothSidesMargin = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvItemViewBothSidesMargin, -1);
        //emptyView信息相关设置
        int emptyViewIconWidth = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyViewIconWidth, -1);
        int emptyViewIconHeight = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyViewIconHeight, -1);
        String emptyDataTipsText = typedArray.getString(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyDataTipsText);
        // -2 marks an unset color here and for both refresh colors, and the checks below compare
        // against it.
        int txtColor = typedArray.getColor(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyDataTipsTextColor, -2);
        int emptyBgSrcId = typedArray.getResourceId(R.styleable.SyvoniaRefreshRecyclerView_rvEmptyDataIconSrc, 0);
        //刷新动画相关
        int refreshBgColor = typedArray.getColor(R.styleable.SyvoniaRefreshRecyclerView_rvRefreshRoundBgColor, -2);
        int refreshArrowColor = typedArray.getColor(R.styleable.SyvoniaRefreshRecyclerView_rvRefreshRoundArrowColor, -2);
        int refreshStartPosition = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvRefreshStartPosition, 0);
        int refreshEndPosition = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvRefreshEndPosition, 0);
        //divider左右边距
        int dividerHorizontalLeftMargin = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvDividerLeftMargin, -1);
        int dividerHorizontalRightMargin = (int) typedArray.getDimension(R.styleable.SyvoniaRefreshRecyclerView_rvDividerRightMargin, -1);
        // Every value is copied into a local first, because the TypedArray must not be read after
        // recycle.
        typedArray.recycle();
        //刷新动画相关
        if (-2 != refreshBgColor) {
            binding.refreshView.setProgressBackgroundColorSchemeColor(refreshBgColor);
        }
        if (-2 != refreshArrowColor) {
            binding.refreshView.setColorSchemeColors(refreshArrowColor);
        }
        // The offset is applied only when an end position is given; the start may stay 0.
        if (refreshEndPosition > 0) {
            binding.refreshView.setProgressViewOffset(false, refreshStartPosition, refreshEndPosition);
        }
        // Only type 1 replaces the layout manager; any other value keeps the recycler's existing
        // one.
        if (type == 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), gridSpanCount, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        if (-1 != dividerHeight) {
            setDividerHeight(dividerHeight);
        }
        if (-1 != dividerHorizontalLeftMargin) {
            recyclerView.setDividerHorizontalLeftMargin(dividerHorizontalLeftMargin);
        }
        if (-1 != dividerHorizontalRightMargin) {
            recyclerView.setDividerHorizontalRightMargin(dividerHorizontalRightMargin);
        }
        // The drawable is applied after the height and margins. Each check is independent, so a
        // height given without a drawable still reaches the recycler.
        if (null != divider) {
            setDivider(divider);
        }

        if (headerDividersEnabled) {
            recyclerView.setHeaderDividersEnabled(true);
        }
        if (footerDividersEnabled) {
            recyclerView.setFooterDividersEnabled(true);
        }
        //默认emptyText设置
        if (!TextUtils.isEmpty(emptyDataTipsText)) {
            // TextUtils.isEmpty also covers the null returned when the attribute is absent.
            setEmptyText(emptyDataTipsText);
        }
        if (-2 != txtColor) {
            setEmptyTextColor(txtColor);
        }
        if (emptyViewTop) {
            // Only a top position is applied from XML. Its margin is used only when above 0, so
            // the -1 default is ignored.
            setEmptyViewPosition(true, emptyViewTopMargin);
        }
        // Both sizes must be positive; a width or a height given alone is ignored.
        if (emptyViewIconWidth > 0 && emptyViewIconHeight > 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.emptyImage.getLayoutParams();
            marginLayoutParams.width = emptyViewIconWidth;
            marginLayoutParams.height = emptyViewIconHeight;
            binding.emptyImage.setLayoutParams(marginLayoutParams);
        }
        if (emptyBgSrcId != 0) {
            binding.emptyImage.setImageResource(emptyBgSrcId);
        }
        if (itemViewBothSidesMargin > 0) {
            recyclerView.setItemViewBothSidesMargin(itemViewBothSidesMargin);
        }

        // Always runs, so without these attributes the top and bottom padding become 0 and
        // clipToPadding is turned off.
        setTopBottomPadding(paddingTop, paddingBottom);
    }

    /**
     * 向HeaderView添加view, invalidateWrapper = false
     */
    public void addHeaderView(View headerView) {
        addHeaderView(headerView, false);
    }


    /**
     * 向HeaderView添加view
     *
     * @param header            需要添加的 header view
     */
    public void addHeaderView(View header, boolean invalidateWrapper) {
        recyclerView.addHeaderView(header, invalidateWrapper);
    }

    /**
     * 向FooterView添加view invalidateFooter = false
     */
    public void addFooterView(View footerView) {
        addFooterView(footerView, false);
    }

    /**
     * 向FooterView添加view
     *
     * @param footerView        需要添加的 footer view
     */
    public void addFooterView(View footerView, boolean invalidateWrapper) {
        recyclerView.addFooterView(footerView, invalidateWrapper);
        // After a footer is added, the empty view, if any, gets a fixed height of 300 dp on its
        // existing layout params (825 px at density 2.75).
        View emptyView = recyclerView.getEmptyView();
        if (null != emptyView) {
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            layoutParams.height = dpToPx(300);
        }
    }

    /**
     * 向RecyclerView添加LayoutDecoration.
     */
    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        // Passing the current count as the index appends the decoration after all existing ones.
        recyclerView.addItemDecoration(decor, recyclerView.getItemDecorationCount());
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor, int index) {
        recyclerView.addItemDecoration(decor, index);
    }

    public int getFirstVisiblePosition() {
        return recyclerView.getFirstVisiblePosition();
    }

    public int getItemDecorationCount() {
        return recyclerView.getItemDecorationCount();
    }

    public int getLastVisiblePosition() {
        return recyclerView.getLastVisiblePosition();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }
    //获得指定位置下的ItemDecoration.
    public RecyclerView.ItemDecoration getItemDecorationAt(int index) {
        return recyclerView.getItemDecorationAt(index);
    }

    //加载更多完成
    public void finishLoadMore() {
        binding.refreshView.loadMoreComplete();
    }

    //刷新动画结束
    public void stopRefresh() {
        binding.refreshView.pullRefreshComplete();
    }

    /**
     * 是否含有HeaderView
     */
    public boolean isHeaderView(View header) {
        return recyclerView.isHeaderView(header);
    }

    /**
     * 是否含有FooterView
     */
    public boolean isFooterView(View footer) {
        return recyclerView.isFooterView(footer);
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * 刷新动画开始
     */
    public void autoRefresh() {

        binding.refreshView.autoRefresh();
    }
    /**
     * 设置空白页面位置
     */
    public void setEmptyViewPosition(boolean isTop, int emptyViewTopMargin) {
        if (isTop) {
            // Top placement centers horizontally, and the margin is applied only when above 0.
            binding.emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            if (emptyViewTopMargin > 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.emptyLayout.getLayoutParams();
                marginLayoutParams.topMargin = emptyViewTopMargin;
                binding.emptyLayout.setLayoutParams(marginLayoutParams);
            }
        } else {
            // Switching back to center leaves any earlier top margin in place.
            binding.emptyLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 设置上下内边距，左右内边距保持不变
     */
    public void setTopBottomPadding(int paddingTop, int paddingBottom) {
        // clipToPadding false lets items scroll through the padding instead of being cut off at
        // it. Left and right padding are read back and kept.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), paddingBottom);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        binding.refreshView.setAdapter(adapter);
    }

    /**
     * 设置分割线样式
     */
    public void setDivider(@NonNull Drawable divider) {
        recyclerView.setDividerHorizontal(divider);
        // Grids also get the drawable between columns.
        if (type == 1) {
            recyclerView.setDividerVertical(divider);
        }
    }

    /**
     * 设置分割线高度
     */
    public void setDividerHeight(int dividerHeight) {
        recyclerView.setDividerHorizontalHeight(dividerHeight);
        // As with setDivider, type 1 applies the height in both directions.
        if (type == 1) {
            recyclerView.setDividerVerticalHeight(dividerHeight);
        }
    }

    /**
     * 设置空页面文本
     */
    public void setEmptyText(String text) {
        binding.emptyText.setText(text);
    }

    public void setEmptyTextBold(boolean isBold) {
        // Draws synthetic bold through the text paint rather than by changing the typeface.
        binding.emptyText.getPaint().setFakeBoldText(isBold);
    }

    /**
     * 设置空页面文本颜色
     */
    public void setEmptyTextColor(int textColor) {
        binding.emptyText.setTextColor(textColor);
    }

    /**
     * 单独设置RecyclerView的EmptyView
     */
    public void setEmptyView(View emptyView) {
        // Replaces the empty layout registered during construction, while setEmptyText and the
        // other empty-state helpers still act on the bound views.
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * 是否启用加载更多功呢
     */
    public void setLoadMoreEnabled(boolean enable) {
        binding.refreshView.setLoadMoreEnabled(enable);
    }

    /**
     * Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored, so passing null cannot clear one set earlier. The method
        // reference adapts this class's interface to the refresh view's.
        if (listener != null) {
            binding.refreshView.setOnItemClickListener(listener::onItemClick);
        }
    }

    /**
     * Item长按监听
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (listener != null) {
            binding.refreshView.setOnItemLongClickListener(listener::onItemLongClick);
        }
    }

    /**
     * 加载更多监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            binding.refreshView.setOnLoadMoreListener(listener::onLoadMore);
        }
    }

    /**
     * 下拉刷新监听
     */
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        if (listener != null) {
            binding.refreshView.setOnPullRefreshListener(listener::onPullRefresh);
        }
    }

    public RecyclerView.OnScrollListener scrollListener;

    /**
     * 列表上下滚动监听
     */
    public void setOnScrollUpOrDownListener(OnScrollUpOrDownListener listener) {
        // The previous wrapper is removed first, so at most one is registered, and a null listener
        // only clears it.
        if (null != scrollListener) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (null == listener) {
            return;
        }

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // direction is true when dy > 0, meaning a scroll toward later items. The dy of 0
                // that RecyclerView passes after a layout change reports false.
                listener.onScrollUpOrDown(SyvoniaRefreshRecyclerView.this.recyclerView, dy > 0);
            }
        };

        // Stored in the field so the next call can remove it.
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 是否启用下拉刷新功能
     */
    public void setPullRefreshEnabled(boolean enabled) {
        binding.refreshView.setPullRefreshEnabled(enabled);
    }

    /**
     * RecyclerView是否处于刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        binding.refreshView.setRefreshing(refreshing);
    }

    /**
     * 设置RecyclerView内边距
     */
    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        // Unlike setTopBottomPadding, this sets all four sides.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * 设置缓存RecyclerViewItem视图的数量
     */
    public void setItemViewCacheSize(int size) {
        recyclerView.setItemViewCacheSize(size);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnScrollUpOrDownListener {
        /**
         * direction is true for a positive vertical scroll delta and false otherwise, including
         * zero.
         */
        void onScrollUpOrDown(RecyclerView rv, boolean direction);
    }

    public interface OnItemClickListener {
        /**
         * 点击事件对应的监听
         *
         * @param parent   RecyclerView
         * @param view     ItemView
         * @param position 点击位置
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * 长按的监听
         *
         * @param parent   RecyclerView
         * @param view     ItemView
         * @param position 长按位置
         * @return true 支持一次长按手势 false 不支持
         */
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }
}
