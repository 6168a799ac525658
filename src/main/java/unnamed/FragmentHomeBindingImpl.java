/*
 * Binds the home fragment layout to a PromotionViewModel: it watches the view model's viewState,
 * loading and promotionEnabled LiveData and pushes their values into the loading view, the
 * swipe-refresh spinner and the statistics view's visibility. A change sets bits in mDirtyFlags
 * under a lock, and requestRebind then leads to executeBindings. That method takes and clears the
 * bits and updates only the views whose bits were set. Setting a view model or calling
 * invalidateAll marks every binding dirty, so all three values are read again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.ui.view.homemodule.HomeModuleMyStatisticsView;
import cn.syvonia.qyc.ui.view.homemodule.HomeModuleTopView;

/**
 * Binding of fragment_home, in the generated form. BR id 23 viewModel.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // cv_top and ll_moduleContainer have ids but no bindings, so they get slots 4 and 5 in the
        // bindings array; slots 0 to 3 are the root and the tagged views.
        sViewsWithIds.put(R.id.cv_top, 4);
        sViewsWithIds.put(R.id.ll_moduleContainer, 5);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array: the root FrameLayout plus the five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (LoadingView) bindings[1]
            , (HomeModuleMyStatisticsView) bindings[2]
            , (HomeModuleTopView) bindings[4]
            , (LinearLayout) bindings[5]
            , (SwipeRefreshLayout) bindings[3]
            );
        this.cvLoadingView.setTag(null);
        this.cvMyStatistics.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.srlContainer.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, which each of the three masks in executeBindings includes, so
                // the next pass refreshes every view.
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
            setViewModel((PromotionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PromotionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is flag 3, also in every mask, so a new view model makes all three LiveData be
            // read and registered again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Local fields 0 to 2 are the three registered LiveData. A change sets that field's own bit:
     * for example, loading (field 1) sets 0x2, so only the spinner is rebound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the LiveData's value changed
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving while views are
            // updated sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PromotionViewModel viewModel = mViewModel;
        LoadingView.ViewState viewModelViewStateGetValue = null;
        boolean viewModelLoadingGetValue = false;
        int viewModelPromotionEnabledViewVISIBLEViewGONE = 0;

        // 0x19 is viewState (0x1), viewModel (0x8) and invalidate (0x10). Registering slot 0 again
        // moves the observer to the current view model's LiveData.
        if ((dirtyFlags & 0x19L) != 0) {
                LiveData<LoadingView.ViewState> viewModelViewState = viewModel != null ? viewModel.getViewState() : null;
                updateLiveDataRegistration(0, viewModelViewState);
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
        }
        // 0x1a = loading (0x2) | 0x8 | 0x10; safeUnbox turns a null value into false, so the
        // spinner stops.
        if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(1, viewModelLoading);
                // read ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
        }
        // 0x1c = promotionEnabled (0x4) | 0x8 | 0x10; null or false hides the statistics view with
        // GONE.
        if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Boolean> viewModelPromotionEnabled = viewModel != null ? viewModel.getPromotionEnabled() : null;
                updateLiveDataRegistration(2, viewModelPromotionEnabled);
                // read viewModel.promotionEnabled.getValue() ? View.VISIBLE : View.GONE
                viewModelPromotionEnabledViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(viewModelPromotionEnabled != null ? viewModelPromotionEnabled.getValue() : null) ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.bindLoadingState(this.cvLoadingView, viewModelViewStateGetValue, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.srlContainer.setRefreshing(viewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.cvMyStatistics.setVisibility(viewModelPromotionEnabledViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewState
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.promotionEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
