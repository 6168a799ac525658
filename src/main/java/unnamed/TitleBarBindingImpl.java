/*
 * Keeps the title bar's views in step with its variables through a dirty-flag bitmask. Each setter
 * stores its value, sets its bit and asks for a rebind. executeBindings then reads and clears the
 * mask under the lock and updates only the views whose bits are set. invalidateAll, called once
 * from the constructor, sets the shared bit 0x4 so that the first pass updates every view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.qyc.base.R;

/**
 * Binding of view_title_bar, in the generated form. BR ids: 7 isHideLeftBtn, 9 isShowBottomLine,
 * 22 titleText.
 */
public class TitleBarBindingImpl extends TitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed slots, 3 to 5, in the array
        // that mapBindings fills. The tagged views take slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_left, 3);
        sViewsWithIds.put(R.id.ll_right_btn_container, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final View mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public TitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.ivBack.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with only 0x4. Both masks checked in executeBindings,
                // 0x5 and 0x6, include 0x4, so a full invalidate recomputes both visibilities.
                mDirtyFlags = 0x4L;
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
        if (22 == variableId) {
            setTitleText((String) variable);
        }
        else if (7 == variableId) {
            // Unboxes the Object, so a null passed for ids 7 or 9 throws NullPointerException.
            setIsHideLeftBtn((boolean) variable);
        }
        else if (9 == variableId) {
            setIsShowBottomLine((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleText(@Nullable String TitleText) {
        this.mTitleText = TitleText;
    }
    public void setIsHideLeftBtn(boolean IsHideLeftBtn) {
        this.mIsHideLeftBtn = IsHideLeftBtn;
        synchronized(this) {
            // Bit 0x1 belongs to isHideLeftBtn and is checked through mask 0x5 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setIsShowBottomLine(boolean IsShowBottomLine) {
        this.mIsShowBottomLine = IsShowBottomLine;
        synchronized(this) {
            // Bit 0x2 belongs to isShowBottomLine and is checked through mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered, so no field change ever marks the
        // binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the bits and clears them in one locked step, so a setter that runs during this
            // pass sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isHideLeftBtn = mIsHideLeftBtn;
        boolean isShowBottomLine = mIsShowBottomLine;
        int isHideLeftBtnViewGONEViewVISIBLE = 0;
        int isShowBottomLineViewVISIBLEViewGONE = 0;

        // Example: setIsHideLeftBtn(true) sets 0x1. Since 0x1 & 0x5 is nonzero, ivBack becomes
        // GONE. Since 0x1 & 0x6 is zero, the bottom line is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
                // read isHideLeftBtn ? View.GONE : View.VISIBLE
                isHideLeftBtnViewGONEViewVISIBLE = ((isHideLeftBtn) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read isShowBottomLine ? View.VISIBLE : View.GONE
                isShowBottomLineViewVISIBLEViewGONE = ((isShowBottomLine) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivBack.setVisibility(isHideLeftBtnViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // mboundView2 is the bottom line view from slot 2. It is VISIBLE only while
            // isShowBottomLine is true.
            this.mboundView2.setVisibility(isShowBottomLineViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isHideLeftBtn
        flag 1 (0x2L): isShowBottomLine
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
