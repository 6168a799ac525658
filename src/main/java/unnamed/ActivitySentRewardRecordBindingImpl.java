/*
 * Keeps the sent-reward record screen in step with a SentRewardListViewModel through four LiveData
 * values: viewState goes to the loading view, countText to the count line, and refreshing and
 * loadMoreEnabled to the list. A LiveData change, a new view model or invalidateAll sets a bit in
 * mDirtyFlags under the object lock and asks for a rebind. executeBindings then takes and clears
 * the bits and reruns only the blocks whose masks they hit. Each block calls
 * updateLiveDataRegistration, which keeps its observer slot on the current view model's LiveData.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;

/**
 * Binding of activity_sent_reward_record, in the generated form: viewModel.countText on the count line,
 * viewState on the loading view, refreshing and loadMoreEnabled on the list. BR id 23 viewModel.
 */
public class ActivitySentRewardRecordBindingImpl extends SentRewardRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title bar is found by id rather than by a binding tag; mapBindings puts it at index
     * 4, after the root and the three tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_titleBar, 4);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivitySentRewardRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySentRewardRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 4 observable slots, one per LiveData in executeBindings: 0 viewState, 1
        // countText, 2 refreshing and 3 loadMoreEnabled.
        super(bindingComponent, root, 4
            , (LoadingView) bindings[3]
            , (SyvoniaRefreshRecyclerView) bindings[2]
            , (TitleBarView) bindings[4]
            , (TextView) bindings[1]
            );
        this.cvLoadingView.setTag(null);
        this.cvRefreshRecyclerView.setTag(null);
        this.tvCountText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only flag 5 (0x20), which every block's mask contains, so the first pass fills each
        // view; it replaces the field's all-ones start value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (23 == variableId) {
            setViewModel((SentRewardListViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SentRewardListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every mask, so a new view model re-reads all four LiveData and moves
            // each observer slot onto them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A LiveData change comes in as fieldId 0 with its slot, and slot n sets bit 1L << n, so
        // slot 2 (refreshing) sets 0x4. Other ids return false.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) return false;
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives while
            // binding sets a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SentRewardListViewModel viewModel = mViewModel;
        // Each mask is the value's own bit plus 0x10 and 0x20. A countText change sets only 0x2:
        // 0x2 & 0x31 is 0 and 0x2 & 0x32 is 0x2, so only the count line rebinds.
        if ((dirtyFlags & 0x31L) != 0) {
            LiveData<LoadingView.ViewState> viewModelViewState = viewModel != null ? viewModel.getViewState() : null;
            updateLiveDataRegistration(0, viewModelViewState);
            BindingAdapters.bindLoadingState(this.cvLoadingView,
                    viewModelViewState != null ? viewModelViewState.getValue() : null, null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            LiveData<String> viewModelCountText = viewModel != null ? viewModel.getCountText() : null;
            updateLiveDataRegistration(1, viewModelCountText);
            TextViewBindingAdapter.setText(this.tvCountText, viewModelCountText != null ? viewModelCountText.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<Boolean> viewModelRefreshing = viewModel != null ? viewModel.getRefreshing() : null;
            updateLiveDataRegistration(2, viewModelRefreshing);
            // Only false is passed on; true, null or a missing LiveData leaves the list's refresh
            // state as it is.
            if (viewModelRefreshing != null && Boolean.FALSE.equals(viewModelRefreshing.getValue())) {
                ListBindingAdapters.setRefreshing(this.cvRefreshRecyclerView, false);
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            LiveData<Boolean> viewModelLoadMoreEnabled = viewModel != null ? viewModel.getLoadMoreEnabled() : null;
            updateLiveDataRegistration(3, viewModelLoadMoreEnabled);
            // safeUnbox turns a null value, view model or LiveData into false.
            this.cvRefreshRecyclerView.setLoadMoreEnabled(ViewDataBinding.safeUnbox(
                    viewModelLoadMoreEnabled != null ? viewModelLoadMoreEnabled.getValue() : null));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewState
        flag 1 (0x2L): viewModel.countText
        flag 2 (0x4L): viewModel.refreshing
        flag 3 (0x8L): viewModel.loadMoreEnabled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidateAll()
    flag mapping end*/
}
