/*
 * Binds the phone and code fields two ways to the view model's phoneText and codeText LiveData.
 * executeBindings writes the LiveData values into the fields and watches the current LiveData
 * objects. Text watchers installed on the first pass write each edit back through the inverse
 * listeners. The get-code button calls sendVerifyCode. Dirty bits: 0x1 phoneText, 0x2 codeText,
 * 0x4 viewModel, and 0x8 for a full invalidate, which the constructor triggers once.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.syvonia.qyc.R;

/**
 * Binding of view_login_input, in the generated form. BR id: 23 viewModel.
 */
public class ViewLoginInputBindingImpl extends ViewLoginInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only fl_phoneClear has an id without an expression, so it takes slot 4.
        sViewsWithIds.put(R.id.fl_phoneClear, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    private final View.OnClickListener mCallback1 = new View.OnClickListener() {
        @Override
        public void onClick(View callbackArg_0) {
            // viewModel.sendVerifyCode()
            BaseLoginViewModel viewModel = mViewModel;
            // Without a view model the click does nothing.
            if (viewModel != null) {
                viewModel.sendVerifyCode();
            }
        }
    };
    // Inverse Binding Event Handlers
    private InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.codeText.getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCode);
            BaseLoginViewModel viewModel = mViewModel;
            // If there is no view model or no codeText LiveData, the edit is dropped and goes
            // nowhere.
            if (viewModel != null && viewModel.getCodeText() != null) {
                viewModel.getCodeText().setValue(callbackArg_0);
            }
        }
    };
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneText.getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPhone);
            BaseLoginViewModel viewModel = mViewModel;
            // Same rule for the phone field: with no phoneText LiveData the edit is lost.
            if (viewModel != null && viewModel.getPhoneText() != null) {
                viewModel.getPhoneText().setValue(callbackArg_0);
            }
        }
    };

    public ViewLoginInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 root, 1 etPhone, 2 etCode, 3 tvGetCodeBtn, 4 flPhoneClear, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewLoginInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 LiveData slots: 0 for phoneText and 1 for codeText, the same numbers onFieldChange
        // switches on.
        super(bindingComponent, root, 2
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (FrameLayout) bindings[4]
            , (TextView) bindings[3]
            );
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGetCodeBtn.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8. Every mask below (0xd, 0xe, 0xc, 0x8) includes it, so a full
                // invalidate re-reads both LiveData values, installs the watchers and sets the
                // click listener.
                mDirtyFlags = 0x8L;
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
            setViewModel((BaseLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model sets 0x4, which masks 0xd, 0xe and 0xc all include. So both texts
            // and the button are bound again from the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the phoneText LiveData registered in executeBindings.
                return onChangeViewModelPhoneText((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelCodeText((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoneText(MutableLiveData<String> ViewModelPhoneText, int fieldId) {
        // Only field id 0 marks the binding dirty. Any other id returns false, and no rebind
        // follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeText(MutableLiveData<String> ViewModelCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them together under the lock, so a change that arrives
            // during this pass queues another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseLoginViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelPhoneText = null;
        String viewModelPhoneTextGetValue = null;
        MutableLiveData<String> viewModelCodeText = null;
        String viewModelCodeTextGetValue = null;

        // 0xf covers all four bits, so any dirty bit leads into the reads.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 together. The phone text is read again when phoneText
            // changes, when the view model is swapped, or on a full invalidate, but not when only
            // codeText (0x2) changed.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneText
                        viewModelPhoneText = viewModel.getPhoneText();
                    }
                    // Moves observation of slot 0 to the current LiveData. null stops watching the
                    // old one, so a replaced LiveData no longer marks the binding dirty.
                    updateLiveDataRegistration(0, viewModelPhoneText);


                    if (viewModelPhoneText != null) {
                        // read viewModel.phoneText.getValue()
                        viewModelPhoneTextGetValue = viewModelPhoneText.getValue();
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8 together, the codeText counterpart of the 0xd branch above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.codeText
                        viewModelCodeText = viewModel.getCodeText();
                    }
                    updateLiveDataRegistration(1, viewModelCodeText);


                    if (viewModelCodeText != null) {
                        // read viewModel.codeText.getValue()
                        viewModelCodeTextGetValue = viewModelCodeText.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged.
            // This keeps the loop of edit, then LiveData, then setText from resetting the cursor
            // while the user types.
            TextViewBindingAdapter.setText(this.etCode, viewModelCodeTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The watchers are installed only on the 0x8 pass. They look up mViewModel at each
            // change, so a later setViewModel needs no new watcher.
            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneTextGetValue);
        }
        // The click goes to the view model once there is one; without it (the older screens) the
        // view's own get-code listener stays.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            this.tvGetCodeBtn.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phoneText
        flag 1 (0x2L): viewModel.codeText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
