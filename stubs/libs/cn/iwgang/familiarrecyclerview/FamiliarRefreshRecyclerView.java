// Stand-in for FamiliarRefreshRecyclerView (cn.iwgang.familiarrecyclerview, served from JitPack/JCenter, not Maven
// Central): a SwipeRefreshLayout around a FamiliarRecyclerView with pull-to-refresh and load-more listeners.
// Load-more fires once the list is scrolled to its end, and again only after loadMoreComplete.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    private final FamiliarRecyclerView recyclerView;
    private OnPullRefreshListener onPullRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public FamiliarRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FamiliarRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new FamiliarRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (onPullRefreshListener != null) onPullRefreshListener.onPullRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) startLoadMore();
            }
        });
    }

    /**
     * Only sets the busy flag and calls the listener; no load-more footer view is added to or
     * removed from the list, whereas the library shows its load-more view while loading.
     */
    private void startLoadMore() {
        if (!loadMoreEnabled || loadingMore || isRefreshing() || onLoadMoreListener == null) return;
        loadingMore = true;
        onLoadMoreListener.onLoadMore();
    }

    public FamiliarRecyclerView getFamiliarRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(FamiliarRecyclerView.OnItemLongClickListener listener) {
        recyclerView.setOnItemLongClickListener(listener);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        onPullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the refresh circle and runs the pull-refresh listener, as a pull by the user would. */
    public void autoRefresh() {
        setRefreshing(true);
        if (onPullRefreshListener != null) onPullRefreshListener.onPullRefresh();
    }

    public void pullRefreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
