/*
 * Binds the My fragment layout to a UserInfoViewModel: it watches userName, phoneNo and viewState
 * LiveData and writes them into the name and phone texts and the loading view. A LiveData change
 * or a new view model sets bits in mDirtyFlags under a lock and requests a rebind. executeBindings
 * then takes and clears the bits and updates only the views whose bits were set. The flag layout
 * matches the home binding, but slots 0 to 2 map to different LiveData.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.view.LoadingView;

/**
 * Binding of fragment_my, in the generated form. BR id 23 viewModel.
 */
public class FragmentMyBindingImpl extends FragmentMyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The four views with ids but no bindings take slots 4 to 7. Slots 1 to 3 are the name,
        // phone and loading views found by tag, and slot 0 is the root.
        sViewsWithIds.put(R.id.rl_userDetailContainer, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.cv_familiarRecyclerView, 6);
        sViewsWithIds.put(R.id.btn_logout, 7);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, three tagged views and four id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed LiveData slots, matching the localFieldId < 3 check in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (SelectorButton) bindings[7]
            , (FamiliarRecyclerView) bindings[6]
            , (LoadingView) bindings[3]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.cvLoadingView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvPhone.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 (0x10) is set, and it is part of every mask below, so the next
                // executeBindings rewrites both texts and the loading state.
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
        // Any other variable id returns false, so the caller learns this binding has no such
        // variable.
        if (23 == variableId) {
            setViewModel((UserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is in every mask, so a new view model makes all three LiveData be read
            // and registered again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * A change of local field n sets bit 1 << n. For example, phoneNo (field 1) sets 0x2, which
     * only the 0x1a mask matches, so only the phone text is rewritten.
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
            // Reading and clearing under the lock keeps bits set during the pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfoViewModel viewModel = mViewModel;
        String viewModelUserNameGetValue = null;
        String viewModelPhoneNoGetValue = null;
        LoadingView.ViewState viewModelViewStateGetValue = null;

        // 0x19 = userName (0x1) | viewModel (0x8) | invalidate (0x10). Registering slot 0 again
        // moves the observer to the current view model's LiveData.
        if ((dirtyFlags & 0x19L) != 0) {
                LiveData<String> viewModelUserName = viewModel != null ? viewModel.getUserName() : null;
                updateLiveDataRegistration(0, viewModelUserName);
                if (viewModelUserName != null) {
                    // read viewModel.userName.getValue()
                    viewModelUserNameGetValue = viewModelUserName.getValue();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<String> viewModelPhoneNo = viewModel != null ? viewModel.getPhoneNo() : null;
                updateLiveDataRegistration(1, viewModelPhoneNo);
                if (viewModelPhoneNo != null) {
                    // read viewModel.phoneNo.getValue()
                    viewModelPhoneNoGetValue = viewModelPhoneNo.getValue();
                }
        }
        // 0x1c = viewState (0x4) | 0x8 | 0x10; a null view model or LiveData passes a null state
        // to bindLoadingState.
        if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<LoadingView.ViewState> viewModelViewState = viewModel != null ? viewModel.getViewState() : null;
                updateLiveDataRegistration(2, viewModelViewState);
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvPhone, viewModelPhoneNoGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingAdapters.bindLoadingState(this.cvLoadingView, viewModelViewStateGetValue, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userName
        flag 1 (0x2L): viewModel.phoneNo
        flag 2 (0x4L): viewModel.viewState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
