/*
 * Keeps the clue-message screen in step with a SpreadClueMessageViewModel through three LiveData
 * values: loadMoreEnabled and refreshing drive the refreshable list, and viewState drives the
 * loading view. A LiveData change, a new view model or invalidateAll sets a bit in mDirtyFlags
 * under the object lock, and requestRebind schedules executeBindings. That method first reads each
 * value whose mask the taken bits hit, and only then writes the values to the views.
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

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;

/**
 * Binding of activity_spread_clue_message, in the generated form. BR ids: 0 _all, 23 viewModel.
 */
public class ActivitySpreadClueMessageBindingImpl extends ActivitySpreadClueMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id alone, so all three binding slots come from tags: 0 is the root, 1
     * the list and 2 the loading view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySpreadClueMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySpreadClueMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observable slots are 0 loadMoreEnabled, 1 refreshing and 2 viewState, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 3
            , (LoadingView) bindings[2]
            , (SyvoniaRefreshRecyclerView) bindings[1]
            );
        this.cvLoadingView.setTag(null);
        this.cvRefreshRecyclerView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Bit 4 (0x10) is in every mask of executeBindings, so the first pass fills each view; it also
     * replaces the field's all-ones start value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
            setViewModel((SpreadClueMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            // Returning false for any id but 23 tells the caller the variable does not belong to
            // this layout.
            return variableSet;
    }

    public void setViewModel(@Nullable SpreadClueMessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 3 is in every mask, so a new view model re-reads all three LiveData and moves
            // each observer slot onto them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
                // Slot n maps to bit 1L << n: slot 0 to 0x1, slot 1 to 0x2 and slot 2 to 0x4, in
                // the same order as the flag mapping.
                return onChangeViewModelField(1L << localFieldId, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelField(long flag, int fieldId) {
        // Only fieldId 0 counts as a change of the value; other ids leave the flags untouched and
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under one lock means a change during binding sets a
            // new bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpreadClueMessageViewModel viewModel = mViewModel;
        // These are the values written when the view model or its LiveData is null: false, false
        // and null.
        boolean viewModelLoadMoreEnabledGetValue = false;
        boolean viewModelRefreshingGetValue = false;
        LoadingView.ViewState viewModelViewStateGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Each mask is one value's bit plus 0x8 and 0x10. For example, when refreshing emits,
            // slot 1 sets 0x2; that misses 0x19 and 0x1c but hits 0x1a, so only setRefreshing
            // runs.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelLoadMoreEnabled = null;
                if (viewModel != null) {
                    // read viewModel.loadMoreEnabled
                    viewModelLoadMoreEnabled = viewModel.getLoadMoreEnabled();
                }
                updateLiveDataRegistration(0, viewModelLoadMoreEnabled);
                // read ViewDataBinding.safeUnbox(viewModel.loadMoreEnabled.getValue())
                viewModelLoadMoreEnabledGetValue = ViewDataBinding.safeUnbox(viewModelLoadMoreEnabled != null ? viewModelLoadMoreEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelRefreshing = null;
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                updateLiveDataRegistration(1, viewModelRefreshing);
                // read ViewDataBinding.safeUnbox(viewModel.refreshing.getValue())
                viewModelRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<LoadingView.ViewState> viewModelViewState = null;
                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                updateLiveDataRegistration(2, viewModelViewState);
                // A null view model or LiveData leaves the state null, and it is passed to
                // setViewState as is.
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            this.cvRefreshRecyclerView.setLoadMoreEnabled(viewModelLoadMoreEnabledGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Both true and false are passed on; a null value or a missing LiveData becomes false
            // through safeUnbox.
            ListBindingAdapters.setRefreshing(this.cvRefreshRecyclerView, viewModelRefreshingGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ListBindingAdapters.setViewState(this.cvLoadingView, viewModelViewStateGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadMoreEnabled
        flag 1 (0x2L): viewModel.refreshing
        flag 2 (0x4L): viewModel.viewState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
