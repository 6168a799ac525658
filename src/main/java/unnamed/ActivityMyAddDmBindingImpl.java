/*
 * Keeps the add-list screen's status filter, refresh list and loading view in step with four
 * LiveData values from DmListViewModel. Each LiveData owns a local slot and a dirty bit (slot n
 * sets 1L << n, so 0x1 to 0x8), the model owns 0x10 and invalidateAll owns 0x20. A new model, or a
 * change in a registered LiveData, ORs in bits and leads to a rebind. executeBindings then
 * re-reads, re-registers and applies only the sources whose section is dirty. Registration happens
 * inside executeBindings, so no LiveData is observed until the first bind runs.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.FilterPopupView;

/**
 * Binding of activity_my_add_dm, in the generated form. BR id 23 viewModel. Local fields: 0
 * statusItems, 1 refreshing, 2 loadMoreEnabled, 3 viewState.
 */
public class ActivityMyAddDmBindingImpl extends ActivityMyAddDmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the title bar and date button are found by id; slots 0 to 3 are not listed, and the
        // array holds six slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_titleBar, 4);
        sViewsWithIds.put(R.id.tv_dateFilterBtn, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // values
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMyAddDmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMyAddDmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields, matching slots 0 to 3 used with updateLiveDataRegistration below.
        super(bindingComponent, root, 4
            , (LoadingView) bindings[3]
            , (SyvoniaRefreshRecyclerView) bindings[2]
            , (FilterPopupView) bindings[1]
            , (TitleBarView) bindings[4]
            , (DrawableTextView) bindings[5]
            );
        this.cvLoadingView.setTag(null);
        this.cvRefreshRecyclerView.setTag(null);
        this.cvStatusFilterPopupView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so this one bit reruns all four
                // sections.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setViewModel((DmListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DmListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every mask, so a new model re-reads all four sources and moves each
            // registration to the new model's LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value reports (fieldId 0) from slots 0 to 3 count; anything else returns
        // false and causes no rebind.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized(this) {
            // Example: a loadMoreEnabled change arrives on slot 2 and sets 1L << 2 = 0x4, which
            // only the 0x34 section tests.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DmListViewModel viewModel = mViewModel;
        // These stay null when the model is null, and registering null drops the observer held in
        // that slot.
        LiveData<List<ClueType>> viewModelStatusItems = null;
        LiveData<Boolean> viewModelRefreshing = null;
        LiveData<Boolean> viewModelLoadMoreEnabled = null;
        LiveData<LoadingView.ViewState> viewModelViewState = null;

        // 0x31 is bit 0x1 (statusItems) plus 0x10 and 0x20; the later masks 0x32, 0x34 and 0x38 do
        // the same for bits 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                viewModelStatusItems = viewModel.getStatusItems();
            }
            updateLiveDataRegistration(0, viewModelStatusItems);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (viewModel != null) {
                viewModelRefreshing = viewModel.getRefreshing();
            }
            updateLiveDataRegistration(1, viewModelRefreshing);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            if (viewModel != null) {
                viewModelLoadMoreEnabled = viewModel.getLoadMoreEnabled();
            }
            updateLiveDataRegistration(2, viewModelLoadMoreEnabled);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            if (viewModel != null) {
                viewModelViewState = viewModel.getViewState();
            }
            updateLiveDataRegistration(3, viewModelViewState);
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // Items are null when there is no model or the LiveData holds no value yet.
            this.cvStatusFilterPopupView.setItems(viewModelStatusItems != null ? viewModelStatusItems.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapters.setRefreshing(this.cvRefreshRecyclerView, viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // safeUnbox maps a null Boolean to false, so load-more stays off until a value
            // arrives.
            this.cvRefreshRecyclerView.setLoadMoreEnabled(ViewDataBinding.safeUnbox(viewModelLoadMoreEnabled != null ? viewModelLoadMoreEnabled.getValue() : null));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BindingAdapters.bindLoadingState(this.cvLoadingView, viewModelViewState != null ? viewModelViewState.getValue() : null, null);
        }
    }
}
