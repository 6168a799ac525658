/*
 * Binds activity_clue_manage to ClueViewModel. Five LiveData values drive the type filter's items,
 * load-more, the refreshing state, the count text and the loading view. Each LiveData is observed
 * as local field 0 to 4, and a change to it sets the matching dirty bit. Replacing the view model
 * sets 0x20 and invalidateAll sets 0x40. executeBindings reads only the values whose bits are set
 * and pushes each one to its view through a setter or a binding adapter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import java.util.List;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.ui.view.FilterPopupView;

/**
 * Binding of activity_clue_manage, in the generated form. BR ids: 0 _all, 23 viewModel.
 */
public class ActivityClueManageBindingImpl extends ClueManageBinding {

    /**
     * With no includes and no views found by id, every view in the array is located by its binding
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityClueManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the filter popup, 2 the count text, 3 the list and 4 the
        // loading view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityClueManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one for each LiveData that executeBindings registers with ids 0 to 4.
        super(bindingComponent, root, 5
            , (LoadingView) bindings[4]
            , (SyvoniaRefreshRecyclerView) bindings[3]
            , (FilterPopupView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags once each view is held in a field.
        this.cvLoadingView.setTag(null);
        this.cvRefreshRecyclerView.setTag(null);
        this.cvTypeFilterPopupView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCountTips.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidate-all is flag 6. Every branch mask below contains 0x40, so all five
                // values are rebound.
                mDirtyFlags = 0x40L;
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
            setViewModel((ClueViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ClueViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 5. Each branch mask also contains 0x20, so a new view model rebinds all five
            // values and moves every LiveData registration to the new model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids equal the flag bit positions. For example, refreshing is field 2 and
        // sets 1L << 2 = 0x4.
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
                return onChangeViewModelField(1L << localFieldId, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelField(long flag, int fieldId) {
        // LiveData changes arrive with fieldId 0. Returning true makes ViewDataBinding schedule a
        // rebind; any other fieldId is ignored and nothing is marked.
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
            // Taking and clearing the flags under the lock lets changes made during this pass set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All five values start as null or false and keep those values when the view model is
        // null.
        ClueViewModel viewModel = mViewModel;
        List<ClueType> viewModelClueTypesGetValue = null;
        boolean viewModelLoadMoreEnabledGetValue = false;
        boolean viewModelRefreshingGetValue = false;
        String viewModelTotalCountTextGetValue = null;
        LoadingView.ViewState viewModelViewStateGetValue = null;

        // 0x7f covers all seven flags, so when nothing is pending every read is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 = 0x40 | 0x20 | 0x1, which means invalidate-all, a new view model, or a change
            // in clueTypes.
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<List<ClueType>> viewModelClueTypes = null;
                if (viewModel != null) {
                    // read viewModel.clueTypes
                    viewModelClueTypes = viewModel.getClueTypes();
                }
                // Moves the field-0 observer to the current LiveData; a null argument only drops
                // the old observer.
                updateLiveDataRegistration(0, viewModelClueTypes);
                if (viewModelClueTypes != null) {
                    // read viewModel.clueTypes.getValue()
                    viewModelClueTypesGetValue = viewModelClueTypes.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> viewModelLoadMoreEnabled = null;
                if (viewModel != null) {
                    // read viewModel.loadMoreEnabled
                    viewModelLoadMoreEnabled = viewModel.getLoadMoreEnabled();
                }
                // Registration happens before the value is read. safeUnbox then turns a null
                // Boolean into false, so load-more is off until a value exists.
                updateLiveDataRegistration(1, viewModelLoadMoreEnabled);
                // read ViewDataBinding.safeUnbox(viewModel.loadMoreEnabled.getValue())
                viewModelLoadMoreEnabledGetValue = ViewDataBinding.safeUnbox(viewModelLoadMoreEnabled != null ? viewModelLoadMoreEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<Boolean> viewModelRefreshing = null;
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                // The same applies to refreshing: a missing or null value becomes false.
                updateLiveDataRegistration(2, viewModelRefreshing);
                // read ViewDataBinding.safeUnbox(viewModel.refreshing.getValue())
                viewModelRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
            }
            // 0x68 adds 0x8, the totalCountText bit; a null value reaches setText as null.
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<String> viewModelTotalCountText = null;
                if (viewModel != null) {
                    // read viewModel.totalCountText
                    viewModelTotalCountText = viewModel.getTotalCountText();
                }
                updateLiveDataRegistration(3, viewModelTotalCountText);
                if (viewModelTotalCountText != null) {
                    // read viewModel.totalCountText.getValue()
                    viewModelTotalCountTextGetValue = viewModelTotalCountText.getValue();
                }
            }
            // 0x70 adds 0x10, the viewState bit; a null state is passed on unchanged.
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<LoadingView.ViewState> viewModelViewState = null;
                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                updateLiveDataRegistration(4, viewModelViewState);
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {
            // A null list shows empty text, because setItems treats null as an empty list.
            this.cvTypeFilterPopupView.setItems(viewModelClueTypesGetValue);
        }
        // For example, if only refreshing changed, the flags are 0x4. That value matches 0x64 and
        // none of the other masks, so only setRefreshing runs.
        if ((dirtyFlags & 0x62L) != 0) {
            this.cvRefreshRecyclerView.setLoadMoreEnabled(viewModelLoadMoreEnabledGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ListBindingAdapters.setRefreshing(this.cvRefreshRecyclerView, viewModelRefreshingGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.tvCountTips, viewModelTotalCountTextGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ListBindingAdapters.setViewState(this.cvLoadingView, viewModelViewStateGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.clueTypes
        flag 1 (0x2L): viewModel.loadMoreEnabled
        flag 2 (0x4L): viewModel.refreshing
        flag 3 (0x8L): viewModel.totalCountText
        flag 4 (0x10L): viewModel.viewState
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
