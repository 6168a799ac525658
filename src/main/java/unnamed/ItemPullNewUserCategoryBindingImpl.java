/*
 * Binds an InviteCategoryInfo and a loading flag onto a coupon row. The setters store a value, OR
 * a dirty bit under the lock and request a rebind. executeBindings snapshots and clears the bits,
 * then toggles the root placeholder on mask 0x6 and sets three texts on mask 0x5. invalidateAll
 * uses 0x4, which is in both masks.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.bean.InviteCategoryInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
 * Binding of item_pull_new_user_category, in the generated form: the coupon's name, award and price; a
 * placeholder while loading.
 */
public class ItemPullNewUserCategoryBindingImpl extends ItemPullNewUserCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the coupon background is found by id, in slot 4. Slots 0 to 3, including the price text
     * in slot 3, come from tags, giving the 5 slots requested.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_couponBg, 4);
    }
    @NonNull
    private final PhRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ItemPullNewUserCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPullNewUserCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (PhRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // The price text is a tagged view, so its tag is cleared like the private ones. The
        // background image is found by id and needs no clearing.
        this.tvCouponPrice.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Every variable id is refused, so item and loading can change only through the direct
     * setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    public void setItem(@Nullable InviteCategoryInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * This setter notifies no property change. It only marks bit 0x2 and schedules a rebind.
     */
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteCategoryInfo item = mItem;
        // mLoading is read from the field at this point rather than from a snapshot taken with the
        // flags. Mask 0x6 fires on a change to loading or on invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setPlaceHolderVisible(mLoading);
        }
        // With a null item, the name, award and price texts are all set to null.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, item != null ? item.getCouponName() : null);
            TextViewBindingAdapter.setText(this.mboundView2, item != null ? item.getCouponAwardConf() : null);
            TextViewBindingAdapter.setText(this.tvCouponPrice, item != null ? item.getCouponOriginPrice() : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): loading
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
