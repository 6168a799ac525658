/*
 * Binds one list row to a DmInfo item, plus a status string, a status color and a placeholder
 * flag, all of them plain variables with no observables. The four setters each store their value,
 * set one dirty bit (0x1 status text, 0x2 color, 0x4 item, 0x8 loading) and request a rebind.
 * invalidateAll sets 0x10. executeBindings takes and clears the bits, derives the location text
 * and its visibility from the item, then updates only the views whose mask matches.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.qyc.base.bean.DmInfo;
import cn.syvonia.qyc.base.bean.LocationInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
* databinding宾定类
*/
public class ItemMyDmBindingImpl extends ItemMyDmBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every one of the 5 slots is filled from the views' binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // Guard
    public long mDirtyFlags = -1L;
    public ItemMyDmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMyDmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local ids, which is why onFieldChange has no cases and
        // always returns false.
        super(bindingComponent, root, 0
                , (PhRelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (DrawableTextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.placeholderLayout.setTag(null);
        this.tvLocation.setTag(null);
        this.tvCarNo.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }
    // setters
    @Override
    public void setStatusText(@Nullable String Remark) {
        // Bit 0x1 is tested only by mask 0x11, so a status text change updates tvStatus's text and
        // nothing else.
        this.mRemark = Remark;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable DmInfo Info) {
        // Bit 0x4 drives every item-derived view through mask 0x14: location, car number and time.
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setStatusColor(int TextColor) {
        // Bit 0x2 is tested only by mask 0x12, which sets tvStatus's text color.
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Selected) {
        // Bit 0x8 is tested only by mask 0x18, which toggles the placeholder on placeholderLayout.
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask in executeBindings() (0x11, 0x12, 0x14, 0x18), so the first pass binds
                // every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20: status, 21: statusColor, 1: data, 8: isPlaceholder
        if (20 == variableId) {
            setStatusText((String) variable);
        }
        else if (21 == variableId) {
            setStatusColor((Integer) variable);
        }
        else if (1 == variableId) {
            setItem((DmInfo) variable);
        }
        else if (8 == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a setter called during this pass schedules another
            // pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All four variables are read once into locals, so a concurrent setter cannot mix old and
        // new values within one pass.
        String remark = mRemark;
        int textColor = mTextColor;
        DmInfo info = mInfo;
        boolean selected = mSelected;
        int infoLocationViewGONEViewVISIBLE = 0;
        LocationInfo infoLocation = null;
        boolean infoLocationNull = false;
        String infoLocationGetName = null;
        boolean infoLocationNameEmpty = false;
        boolean infoLocationNameNotEmpty = false;
        String formattedTime = null;
        String infoGetCarNo = null;

        // Entered on an item change or a full invalidate. With a null item the time stays 0L and
        // is still formatted, while the car number and location stay null.
        if ((dirtyFlags & 0x14L) != 0) {
            long infoGetTime = 0L;
            if (info != null) {
                // read info.getTime()
                infoGetTime = info.getTime();
                // read info.getCarNo()
                infoGetCarNo = info.getCarNo();
                // read info.getLocation()
                infoLocation = info.getLocation();
            }
            // read DialogUtil.formatDateTime(info.getTime())
            formattedTime = DialogUtil.formatDateTime(infoGetTime);

            // read info.location == null
            infoLocationNull = (infoLocation) == (null);
            if((dirtyFlags & 0x14L) != 0) {
                if(infoLocationNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            if(infoLocation != null) {
                // read info.location.name
                infoLocationGetName = infoLocation.getName();
            }
            // read TextUtils.isEmpty(info.location.name)
            infoLocationNameEmpty = TextUtils.isEmpty(infoLocationGetName);
            // read !TextUtils.isEmpty(info.location.name)
            infoLocationNameNotEmpty = !infoLocationNameEmpty;
            if((dirtyFlags & 0x14L) != 0) {
                if(infoLocationNameNotEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // read info.location == null || TextUtils.isEmpty(info.location.name)
        boolean infoLocationMissing = false;
        if((dirtyFlags & 0x14L) != 0) {
            infoLocationMissing = infoLocationNull || infoLocationNameEmpty;
            if((dirtyFlags & 0x14L) != 0) {
                if(infoLocationMissing) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }

        String infoLocationGetAddress = null;
        // Bit 0x80 is set only when the name is empty, so the address is read only then. Name "A"
        // skips the address, while name "" reads it.
        if ((dirtyFlags & 0x80L) != 0 && infoLocation != null) {
            // read info.location.address
            infoLocationGetAddress = infoLocation.getAddress();
        }

        // read !TextUtils.isEmpty(info.location.name) ? info.location.name : info.location.address
        String infoLocationText = null;
        if((dirtyFlags & 0x14L) != 0) {
            infoLocationText = infoLocationNameNotEmpty ? infoLocationGetName : infoLocationGetAddress;
        }

        // read TextUtils.isEmpty(!TextUtils.isEmpty(info.location.name) ? info.location.name : info.location.address)
        boolean infoLocationHidden = TextUtils.isEmpty(infoLocationText);
        // The row is visible when location is present and its text, the name or else the
        // address, is non-empty. For example, name "A" with an empty address shows "A", and name
        // "" with address "B" shows "B".
        if((dirtyFlags & 0x14L) != 0) {
            // A null location forces the row hidden, whatever the text computed above is.
            if (infoLocationNull) {
                infoLocationHidden = true;
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(infoLocationHidden) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // The visibility local starts at 0, which is View.VISIBLE, so only this branch changes
            // it to GONE.
            if (infoLocationHidden) {
                infoLocationViewGONEViewVISIBLE = View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // Mask 0x18 covers the loading flag and a full invalidate.
            this.placeholderLayout.setPlaceHolderVisible(selected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Text and visibility are set together, so the row text and whether it shows never
            // disagree.
            TextViewBindingAdapter.setText(this.tvLocation, infoLocationText);
            this.tvLocation.setVisibility(infoLocationViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvCarNo, infoGetCarNo);
            TextViewBindingAdapter.setText(this.tvTime, formattedTime);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Mask 0x11 limits this to status text changes and full invalidates.
            TextViewBindingAdapter.setText(this.tvStatus, remark);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The color is an int with a default of 0 until setStatusColor is called.
            this.tvStatus.setTextColor(textColor);
        }
    }
}
