/*
 * Binds a SpreadClueMessageInfo and a placeholder flag onto a message row. Each setter stores its
 * value, ORs a dirty bit under the lock and requests a rebind. executeBindings copies and clears
 * the bits, toggles the placeholder on mask 0x5, and fills the three texts and the unread dot on
 * mask 0x6. invalidateAll sets 0x4, which both masks contain.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.syvonia.qyc.base.bean.SpreadClueMessageInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
 * Binding of item_spread_clue, in the generated form. BR ids: 8 isPlaceholder; item has none in the
 * app's BR table and is set through setItem only.
 */
public class ItemSpreadClueBindingImpl extends ItemSpreadClueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all five views are found through their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final PhRelativeLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemSpreadClueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The slots run in reverse of the field order: content in slot 4, time in 3, title in 2 and
     * the dot in 1. The root is slot 0.
     */
    private ItemSpreadClueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (View) bindings[1]
            );
        // Every tag is cleared after lookup, and invalidateAll() runs last, once all fields are
        // assigned.
        this.mboundView0 = (PhRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        this.viewUnreadDot.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only BR id 8 is handled. The (boolean) cast unboxes, so a null value throws
     * NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setIsPlaceholder((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This sets bit 0x1 and notifies id 8. The new value reaches the root only in the next
     * executeBindings pass.
     */
    public void setIsPlaceholder(boolean IsPlaceholder) {
        this.mIsPlaceholder = IsPlaceholder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * No property change is notified. Bit 0x2 alone causes the texts and the dot to be rebound.
     */
    public void setItem(@Nullable SpreadClueMessageInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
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
        // Copying and clearing the flags under the lock lets a setter that runs during the pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isPlaceholder = mIsPlaceholder;
        SpreadClueMessageInfo item = mItem;
        String itemTitle = null;
        String itemContent = null;
        String formatDateTimeItemTime = null;
        int itemIsReadViewGONEViewVISIBLE = 0;

        // Mask 0x6 is an item change or a full invalidate. The dot is GONE for a null item or a
        // read one. For example, an item with isRead() false gives VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
                // item.isRead || item == null ? View.GONE : View.VISIBLE
                itemIsReadViewGONEViewVISIBLE = ((item == null || item.isRead()) ? (View.GONE) : (View.VISIBLE));
            // For a null item, the title, content and time all stay null, and the views are
            // cleared to null text.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.content
                itemContent = item.getContent();
                // read DialogUtil.formatDateTime(item.time)
                formatDateTimeItemTime = DialogUtil.formatDateTime(item.getTime());
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 is a placeholder change or a full invalidate, independent of the item.
            this.mboundView0.setPlaceHolderVisible(isPlaceholder);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, itemContent);
            TextViewBindingAdapter.setText(this.tvTime, formatDateTimeItemTime);
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            this.viewUnreadDot.setVisibility(itemIsReadViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isPlaceholder
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
