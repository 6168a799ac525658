/*
 * Binds an InviteDocInfo and an actions-hidden flag onto a placeholder-capable row. Each setter
 * stores its value, ORs a dirty bit under the lock and requests a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose masks match. invalidateAll sets
 * a bit shared by both masks, so the first pass binds every view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.bean.InviteDocInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhLinearLayout;

/**
 * Binding of item_pull_new_recruit, in the generated form: the doc's title and sub-title; while actions are
 * hidden the row is a placeholder without its buttons. BR id 5 info.
 */
public class ItemPullNewRecruitBindingImpl extends ItemPullNewRecruitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four id-mapped views fill slots 4 to 7. Slots 0 to 3 are the tagged views that
     * mapBindings finds by their tags, giving the 8 slots requested in the first constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_copy, 4);
        sViewsWithIds.put(R.id.btn_shareCircle, 5);
        sViewsWithIds.put(R.id.btn_shareLink, 6);
        sViewsWithIds.put(R.id.iv_pic, 7);
    }
    @NonNull
    private final PhLinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final LinearLayout mboundView3;

    public ItemPullNewRecruitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Each tagged view has its tag cleared after lookup. invalidateAll() must come last, once the
     * fields it will bind are assigned.
     */
    private ItemPullNewRecruitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SelectorButton) bindings[4]
            , (SelectorButton) bindings[5]
            , (SelectorButton) bindings[6]
            , (ImageView) bindings[7]
            );
        this.mboundView0 = (PhLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is present in both masks used in executeBindings, 0x6 and 0x5, so both
                // branches run.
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
     * Only BR id 5 is routed. actionsHidden has no id here, so only a direct setActionsHidden call
     * changes it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (5 == variableId) {
            setInfo((InviteDocInfo) variable);
            return true;
        }
        return false;
    }

    public void setInfo(@Nullable InviteDocInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Unlike setInfo, this setter notifies no property change. It only marks bit 0x2 and rebinds.
     */
    public void setActionsHidden(boolean ActionsHidden) {
        this.mActionsHidden = ActionsHidden;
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
            // Copying and clearing the flags under the lock means that a setter running during
            // this pass marks bits for a later pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteDocInfo info = mInfo;
        boolean actionsHidden = mActionsHidden;
        // Mask 0x6 covers a change to actionsHidden or a full invalidate. For example, true shows
        // the placeholders and sets the action row to GONE, while false shows that row as VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setPlaceholdersShown(actionsHidden);
            this.mboundView3.setVisibility(actionsHidden ? View.GONE : View.VISIBLE);
        }
        // Mask 0x5 covers info or a full invalidate. A null info sets both texts to null.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, info != null ? info.getTitle() : null);
            TextViewBindingAdapter.setText(this.mboundView2, info != null ? info.getFormatSubTitle() : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): actionsHidden
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
