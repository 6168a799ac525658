/*
 * Binds the promoter recruiting screen's loading view to the viewState LiveData of an
 * InviteDocViewModel. The view fields come from the parent class, filled through its constructor
 * from the four-slot view array. Bits 0x1 (viewState changed), 0x2 (model set) and 0x4 (full
 * refresh) gather pending work. executeBindings clears them under the lock, re-registers viewState
 * in local slot 0 and passes its value to the loading view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;

/**
 * Binding of activity_recruit_promoters, in the generated form: the loading view follows viewModel.viewState. BR id 23 viewModel.
 */
public class ActivityRecruitPromotersBindingImpl extends RecruitPromotersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the refresh list and title bar are found by id; slots 0 and 1 are not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_refreshRecyclerView, 2);
        sViewsWithIds.put(R.id.cv_titleBar, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityRecruitPromotersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityRecruitPromotersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for the viewState registration; the casts follow the slot numbers.
        super(bindingComponent, root, 1
            , (LoadingView) bindings[1]
            , (SyvoniaRefreshRecyclerView) bindings[2]
            , (TitleBarView) bindings[3]
            );
        this.cvLoadingView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones field value with 0x4, enough to pass the 0x7 test.
                mDirtyFlags = 0x4L;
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
            // 23 is the viewModel id; the value must be an InviteDocViewModel or null, or the cast
            // throws.
            setViewModel((InviteDocViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable InviteDocViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value report from slot 0 sets the viewState bit; the rest return false.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing together under the lock keeps updates that arrive mid-bind for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteDocViewModel viewModel = mViewModel;
        // One test covers all three bits; even when only the model changed, viewState is re-read
        // from the new model and re-registered.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<LoadingView.ViewState> viewModelViewState = viewModel != null ? viewModel.getViewState() : null;
            updateLiveDataRegistration(0, viewModelViewState);
            // A missing model or an empty LiveData yields a null state for the loading view.
            BindingAdapters.bindLoadingState(this.cvLoadingView,
                    viewModelViewState != null ? viewModelViewState.getValue() : null, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
