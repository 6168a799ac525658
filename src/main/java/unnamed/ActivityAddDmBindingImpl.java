/*
 * Binds activity_add_dm without any expressions. It maps only the root view and tracks dirty
 * flags, and executeBindings just clears those flags.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of activity_add_dm, in the generated form. BR id 23 viewModel; nothing is bound to it.
 */
public class ActivityAddDmBindingImpl extends AddDMBinding {

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAddDmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses one binding slot, the root, with no includes and no views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ActivityAddDmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets flag 0x2 and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only BR id 23 is accepted; every other id returns false.
        if (23 == variableId) {
            setViewModel((AddDMViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the view model without setting a dirty flag or requesting a rebind.
     */
    public void setViewModel(@Nullable AddDMViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
