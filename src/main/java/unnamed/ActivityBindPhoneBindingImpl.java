/*
 * Binds activity_bind_phone. It covers the root LinearLayout, a LoginInputView reached by its
 * binding tag, and a button and a text view found by id. The only expression hands the view model
 * to LoginInputView.bindViewModel. setViewModel marks flag 0x1, and executeBindings applies it
 * when either that flag or the invalidate-all flag 0x2 is set.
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

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.ui.view.LoginInputView;

/**
 * Binding of activity_bind_phone, in the generated form. BR id: 23 viewModel.
 */
public class ActivityBindPhoneBindingImpl extends BindPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions go into fixed slots of the bindings array:
        // btn_bind in slot 2 and tv_userProtocol in slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_bind, 2);
        sViewsWithIds.put(R.id.tv_userProtocol, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityBindPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 is the tagged LoginInputView, and 2 and 3 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why the switch in onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (SelectorButton) bindings[2]
            , (LoginInputView) bindings[1]
            , (TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.cvLoginInputView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with the invalidate-all flag, which executeBindings' mask 0x3
                // covers.
                mDirtyFlags = 0x2L;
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
            setViewModel((BindPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BindPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR id 23 before the rebind is scheduled.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setViewModel call made during
            // this pass sets its flag again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null view model is skipped. For example, after setViewModel(null) the flags are 0x1,
        // but bindViewModel is not called.
        BindPhoneViewModel viewModel = mViewModel;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // app:viewModel="@{viewModel}" (LoginInputView.bindViewModel)
            this.cvLoginInputView.bindViewModel(viewModel);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
