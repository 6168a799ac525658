// Stand-in for FamiliarRecyclerView (cn.iwgang.familiarrecyclerview, served from JitPack/JCenter, not Maven
// Central): a RecyclerView with header and footer views, an empty view shown while the adapter has no items,
// drawn dividers, side margins for the items and item click / long-click listeners. Only the members the app
// calls; the positions given to the listeners count the adapter's items only, headers left out.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamiliarRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE + 100000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final Dividers dividers = new Dividers();
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };
    private Adapter<ViewHolder> innerAdapter;
    private WrapperAdapter wrapperAdapter;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public FamiliarRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads none of the library's own XML attributes, such as divider drawables and sizes, layout
     * manager type or empty view resource, so those settings come only through the setters below,
     * while the library can also take them from the layout.
     */
    public FamiliarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(dividers);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (innerAdapter != null) innerAdapter.unregisterAdapterDataObserver(emptyObserver);
        innerAdapter = adapter;
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(innerAdapter);
        if (innerAdapter != null) innerAdapter.registerAdapterDataObserver(emptyObserver);
        super.setAdapter(wrapperAdapter);
        installFullSpanLookup();
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (wrapperAdapter != null) installFullSpanLookup();
    }

    public void addHeaderView(View headerView, boolean invalidateWrapper) {
        if (headerViews.contains(headerView)) return;
        headerViews.add(headerView);
        notifyFixedViewAdded(headerViews.size() - 1, invalidateWrapper);
    }

    public void addFooterView(View footerView, boolean invalidateWrapper) {
        if (footerViews.contains(footerView)) return;
        footerViews.add(footerView);
        if (wrapperAdapter != null) {
            notifyFixedViewAdded(wrapperAdapter.getItemCount() - 1, invalidateWrapper);
        }
    }

    private void notifyFixedViewAdded(int position, boolean invalidateWrapper) {
        if (wrapperAdapter == null) return;
        if (invalidateWrapper) {
            wrapperAdapter.notifyDataSetChanged();
        } else {
            wrapperAdapter.notifyItemInserted(position);
        }
    }

    public boolean isHeaderView(View view) {
        return headerViews.contains(view);
    }

    public boolean isFooterView(View view) {
        return footerViews.contains(view);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        boolean empty = innerAdapter != null && innerAdapter.getItemCount() == 0;
        // Only the empty view's visibility changes here and the list itself stays shown, whereas
        // the library also hides the list while it is empty unless it is told to keep headers and
        // footers visible.
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : NO_POSITION;
    }

    public void setDividerHorizontal(Drawable divider) {
        dividers.horizontal = divider;
        invalidateItemDecorations();
    }

    public void setDividerVertical(Drawable divider) {
        dividers.vertical = divider;
        invalidateItemDecorations();
    }

    public void setDividerHorizontalHeight(int height) {
        dividers.horizontalHeight = height;
        invalidateItemDecorations();
    }

    public void setDividerVerticalHeight(int height) {
        dividers.verticalWidth = height;
        invalidateItemDecorations();
    }

    public void setDividerHorizontalLeftMargin(int margin) {
        dividers.horizontalLeftMargin = margin;
        invalidateItemDecorations();
    }

    public void setDividerHorizontalRightMargin(int margin) {
        dividers.horizontalRightMargin = margin;
        invalidateItemDecorations();
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        dividers.headerDividers = enabled;
        invalidateItemDecorations();
    }

    public void setFooterDividersEnabled(boolean enabled) {
        dividers.footerDividers = enabled;
        invalidateItemDecorations();
    }

    public void setItemViewBothSidesMargin(int margin) {
        dividers.sideMargin = margin;
        invalidateItemDecorations();
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        return wrapperAdapter != null && position >= wrapperAdapter.getItemCount() - footerViews.size();
    }

    /** Headers and footers take a whole row of a grid. */
    private void installFullSpanLookup() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        if (grid.getSpanSizeLookup() instanceof FullSpanLookup) return;
        grid.setSpanSizeLookup(new FullSpanLookup(grid, grid.getSpanSizeLookup()));
    }

    private final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup itemLookup;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.grid = grid;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (isHeaderPosition(position) || isFooterPosition(position)) return grid.getSpanCount();
            return itemLookup.getSpanSize(position - headerViews.size());
        }
    }

    /** Puts the header and footer views around the app's adapter and hands item clicks to the listeners. */
    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        WrapperAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + headerViews.size() + i, toPosition + headerViews.size() + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) return HEADER_TYPE_BASE + position;
            int itemPosition = position - headerViews.size();
            if (itemPosition < inner.getItemCount()) return inner.getItemViewType(itemPosition);
            return FOOTER_TYPE_BASE + itemPosition - inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
                return fixedHolder(headerViews.get(viewType - HEADER_TYPE_BASE));
            }
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footerViews.size()) {
                return fixedHolder(footerViews.get(viewType - FOOTER_TYPE_BASE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixedHolder(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (isHeaderPosition(position) || isFooterPosition(position)) return;
            inner.bindViewHolder(holder, position - headerViews.size());
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int itemPosition = getChildAdapterPosition(v) - headerViews.size();
                    if (itemPosition >= 0 && onItemClickListener != null) {
                        onItemClickListener.onItemClick(FamiliarRecyclerView.this, v, itemPosition);
                    }
                });
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int itemPosition = getChildAdapterPosition(v) - headerViews.size();
                    return itemPosition >= 0 && onItemLongClickListener != null
                            && onItemLongClickListener.onItemLongClick(FamiliarRecyclerView.this, v, itemPosition);
                });
            }
        }

        @Override
        public int findRelativeAdapterPositionIn(@NonNull Adapter<? extends ViewHolder> adapter,
                                                 @NonNull ViewHolder viewHolder, int localPosition) {
            if (adapter == this) return localPosition;
            int itemPosition = localPosition - headerViews.size();
            return adapter == inner && itemPosition >= 0 && itemPosition < inner.getItemCount() ? itemPosition : NO_POSITION;
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.isRecyclable()) inner.onViewRecycled(holder);
        }
    }

    /** Horizontal dividers under the items, vertical ones between grid columns, and the items' side margins. */
    private final class Dividers extends ItemDecoration {
        Drawable horizontal;
        Drawable vertical;
        int horizontalHeight = -1;
        int verticalWidth = -1;
        int horizontalLeftMargin;
        int horizontalRightMargin;
        int sideMargin;
        boolean headerDividers;
        boolean footerDividers;

        private int horizontalSize() {
            if (horizontalHeight >= 0) return horizontalHeight;
            return horizontal == null ? 0 : Math.max(horizontal.getIntrinsicHeight(), 1);
        }

        private int verticalSize() {
            if (verticalWidth >= 0) return verticalWidth;
            return vertical == null ? 0 : Math.max(vertical.getIntrinsicWidth(), 1);
        }

        private boolean hasDividerBelow(int position) {
            if (position == NO_POSITION || wrapperAdapter == null) return false;
            if (position >= wrapperAdapter.getItemCount() - 1) return false;
            if (isHeaderPosition(position)) return headerDividers;
            return !isFooterPosition(position) || footerDividers;
        }

        /** The column of an item in a grid, or -1 when the list is no grid or the position holds no item. */
        private int gridColumn(int position) {
            if (!(getLayoutManager() instanceof GridLayoutManager) || isHeaderPosition(position) || isFooterPosition(position)) {
                return -1;
            }
            GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            return grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
        }

        private boolean hasDividerRight(int position) {
            int column = gridColumn(position);
            return column >= 0 && column < ((GridLayoutManager) getLayoutManager()).getSpanCount() - 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION) return;
            if (sideMargin > 0 && !isHeaderPosition(position) && !isFooterPosition(position)) {
                outRect.left = sideMargin;
                outRect.right = sideMargin;
            }
            if (hasDividerBelow(position)) outRect.bottom = horizontalSize();
            if (hasDividerRight(position)) outRect.right += verticalSize();
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                int bottom = child.getBottom();
                if (horizontal != null && hasDividerBelow(position)) {
                    horizontal.setBounds(child.getLeft() + horizontalLeftMargin, bottom,
                            child.getRight() - horizontalRightMargin, bottom + horizontalSize());
                    horizontal.draw(canvas);
                }
                if (vertical != null && hasDividerRight(position)) {
                    vertical.setBounds(child.getRight(), child.getTop(), child.getRight() + verticalSize(), bottom);
                    vertical.draw(canvas);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }
}
