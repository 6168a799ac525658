/*
 * Binds a layout of statistics views to the LiveData of an InviteStatisticsViewModel and redraws
 * only what changed. The view model exposes six LiveData sources. When one of them changes,
 * onFieldChange routes the change by its local field id to an onChange handler, which sets that
 * source's bit in mDirtyFlags. The framework then runs executeBindings, which copies and clears
 * the flags, reads the LiveData again and re-registers their observers. It writes visibility,
 * placeholder, loading and text values only into the view groups whose bit masks match.
 * setViewModel and invalidateAll set bits that appear in every mask, so either one makes the next
 * pass rebind everything, and every access to the flags holds the lock on this.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.bean.InviteeStatisticsInfo;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.placeholder.PhConstraintLayout;

public class ProfileStatisticsBindingImpl extends ActivitySocBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that have no binding expression to slots 20 to 36 of the bindings
        // array. Slots 0 to 19 are filled by mapBindings from the views' tags, which is why the
        // array size passed later is 37.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_titleBar, 20);
        sViewsWithIds.put(R.id.btn_addPromotersLabel, 21);
        sViewsWithIds.put(R.id.tv_myPullNewLabel, 22);
        sViewsWithIds.put(R.id.btn_touchLabel, 23);
        sViewsWithIds.put(R.id.tv_touchLabel, 24);
        sViewsWithIds.put(R.id.tv_touchMonthNumLabel, 25);
        sViewsWithIds.put(R.id.view_line1, 26);
        sViewsWithIds.put(R.id.tv_clueLabel, 27);
        sViewsWithIds.put(R.id.tv_clueMonthNumLabel, 28);
        sViewsWithIds.put(R.id.tv_backStoreLabel, 29);
        sViewsWithIds.put(R.id.tv_backStoreMonthNumLabel, 30);
        sViewsWithIds.put(R.id.view_line2, 31);
        sViewsWithIds.put(R.id.tv_backStoreIncomeLabel, 32);
        sViewsWithIds.put(R.id.tv_myPromotersDayNumLabel, 33);
        sViewsWithIds.put(R.id.view_myPromotersLine, 34);
        sViewsWithIds.put(R.id.tv_recruitTips, 35);
        sViewsWithIds.put(R.id.btn_myPromotersLabel, 36);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    /**
     * Handles local field 0, which executeBindings registers for a2bEnabledLiveData(). Only field id 0
     * counts; any other id leaves the flags alone and returns false. Bit 0x1 reruns only the a2b
     * visibility block.
     */
    private boolean onChangeA2bEnabled(LiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }
    /**
     * Handles local field 4, registered for b2cEnabledLiveData(). Bit 0x10 reruns only the b2c
     * visibility block.
     */
    private boolean onChangeB2cEnabled(LiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Handles local field 3, which is registered for inviteeStatisticsLiveData(). Bit 0x8 reruns
     * the statistics block, and that block rebinds all eleven statistics texts at once.
     */
    private boolean onChangeStatisticsInfo(LiveData<InviteeStatisticsInfo> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Handles local field 2, which is registered for getRefreshing(). Bit 0x4 reruns only the
     * placeholder toggling on the two container layouts.
     */
    private boolean onChangeRefreshing(LiveData<Boolean> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Handles local field 5, which is registered for getTitleText(). Bit 0x20 is inside mask 0xe2,
     * so a title change also re-reads the loading state, because bindLoadingState takes both
     * values.
     */
    private boolean onChangeTitleText(LiveData<String> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Handles local field 1, registered for getViewState(). Bit 0x2 rebinds the loading view
     * together with the title text.
     */
    private boolean onChangeLoadingState(LiveData<LoadingView.ViewState> data, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Walks the root view hierarchy once and fills a 37-slot array, using the view tags for slots
     * 0 to 19 and sViewsWithIds for slots 20 to 36, before delegating to the array constructor.
     */
    public ProfileStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public ProfileStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable fields, which matches ids 0 to 5 in
        // onFieldChange. The views that follow are matched to the superclass fields only by their
        // position, so their order and slot numbers must stay in step with the layout.
        super(bindingComponent, root,
                6
                , (SelectorButton) bindings[12], (SelectorButton) bindings[36], (PhConstraintLayout) bindings[16],
                (PhConstraintLayout) bindings[1], (LoadingView) bindings[19], (ConstraintLayout) bindings[21],
                (TitleBarView) bindings[20], (TextView) bindings[32], (TextView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[29], (TextView) bindings[6], (TextView) bindings[30],
                (TextView) bindings[7], (TextView) bindings[27], (TextView) bindings[4],
                (TextView) bindings[28], (TextView) bindings[5], (TextView) bindings[17],
                (TextView) bindings[33], (TextView) bindings[14], (DrawableTextView) bindings[15],
                (TextView) bindings[18], (TextView) bindings[22], (DrawableTextView) bindings[11],
                (DrawableTextView) bindings[23], (TextView) bindings[10], (TextView) bindings[35],
                (TextView) bindings[24], (TextView) bindings[2], (TextView) bindings[25],
                (TextView) bindings[3], (View) bindings[13], (View) bindings[26], (View) bindings[31],
                (View) bindings[34]);

        // Clears the layout tags that mapBindings used to locate these bound views, so the tags
        // don't stay on the views afterwards.
        this.btnB2c.setTag(null);
        this.phA2bContainer.setTag(null);
        this.phStatisticsContainer.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClueBackShopMonthAwardDesc.setTag(null);
        this.tvClueBackShopTotalAwardDesc.setTag(null);
        this.tvClueBackShopMonthCount.setTag(null);
        this.tvClueBackShopTotalCount.setTag(null);
        this.tvClueMonthCount.setTag(null);
        this.tvClueTotalCount.setTag(null);
        this.tvIncrementPromoteTodayCount.setTag(null);
        this.tvA2bTitle.setTag(null);
        this.dtvA2bEntry.setTag(null);
        this.tvIncrementPromoteTotalCount.setTag(null);
        this.tvAwardDesc.setTag(null);
        this.tvB2cLabel.setTag(null);
        this.tvUserTouchMonthCount.setTag(null);
        this.tvUserTouchTotalCount.setTag(null);
        this.viewA2bLine.setTag(null);
        // Sets the root tag so the binding can later be found from the root view. invalidateAll
        // then sets bit 0x80, which lies in every block mask, so the first pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that every writer of mDirtyFlags takes.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the value instead of OR-ing it in, which loses nothing. Bit 0x80 is part of
            // every mask (0xc1, 0xe2, 0xc4, 0xc8 and 0xd0), so each block runs anyway.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id here is the same id passed to updateLiveDataRegistration in
        // executeBindings: 0 is a2b, 1 is the loading state, 2 is refreshing, 3 is statistics, 4
        // is b2c and 5 is the title. An unknown id returns false, and nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeA2bEnabled((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadingState((LiveData<LoadingView.ViewState>) object, fieldId);
            case 2 :
                return onChangeRefreshing((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeStatisticsInfo((LiveData<InviteeStatisticsInfo>) object, fieldId);
            case 4 :
                return onChangeB2cEnabled((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeTitleText((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 23 is the binding id of the view model variable
        if (23 == variableId) {
            // The cast throws a ClassCastException if a value of the wrong type arrives under id
            // 23.
            setViewModel((InviteStatisticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InviteStatisticsViewModel viewModel) {
        // Bit 0x40 lies in every block mask, so a new view model, including null, re-reads all six
        // LiveData. With null, each registration is cleared and each view gets its default value.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags under the lock. A change that arrives during this pass
            // then sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteStatisticsViewModel viewModel = mViewModel;
        int a2bVisibility;
        LoadingView.ViewState loadingViewState;
        String titleText;
        boolean refreshing;
        InviteeStatisticsInfo statisticsInfo;
        boolean hasStatisticsInfo;
        int b2cVisibility;
        // Bits 0x1 to 0x80 are the only ones set from outside. Bits above 0x80 are set only on the
        // local copy below.
        if ((dirtyFlags & 0xffL) != 0) {

            // The mask 0xc1 combines the a2b bit, the view model bit and the invalidate bit.
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData<Boolean> a2bEnabledLiveData = null;
                if (viewModel != null) {
                    a2bEnabledLiveData = viewModel.a2bEnabledLiveData();
                }
                // Registering the current LiveData replaces the observer when the view model has
                // changed. Passing null drops the observer.
                updateLiveDataRegistration(0, a2bEnabledLiveData);
                // A null value unboxes to false. For example, an a2b LiveData holding null hides
                // the a2b views with GONE.
                boolean a2bEnabled = ViewDataBinding.safeUnbox(
                        a2bEnabledLiveData != null ? a2bEnabledLiveData.getValue() : null);
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (a2bEnabled) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                a2bVisibility = a2bEnabled ? View.VISIBLE : View.GONE;
            } else {
                // This 0 is never applied, because the visibility block below checks the same mask
                // 0xc1.
                a2bVisibility = 0;
            }

            // Both sources are read whenever either bit (0x2 or 0x20) or the view model or
            // invalidate bit is set, since the loading view takes both values.
            if ((dirtyFlags & 0xe2L) != 0) {
                LiveData<LoadingView.ViewState> loadingStateLiveData = null;
                LiveData<String> titleTextLiveData = null;
                if (viewModel != null) {
                    loadingStateLiveData = viewModel.getViewState();
                    titleTextLiveData = viewModel.getTitleText();
                }
                updateLiveDataRegistration(1, loadingStateLiveData);
                updateLiveDataRegistration(5, titleTextLiveData);
                loadingViewState = loadingStateLiveData != null ? loadingStateLiveData.getValue() : null;
                if (titleTextLiveData != null) {
                    titleText = titleTextLiveData.getValue();
                } else {
                    titleText = null;
                }
            } else {
                loadingViewState = null;
                titleText = null;
            }

            // A missing LiveData or a null value means refreshing is false, which hides the
            // placeholders.
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<Boolean> refreshingLiveData = null;
                if (viewModel != null) {
                    refreshingLiveData = viewModel.getRefreshing();
                }
                updateLiveDataRegistration(2, refreshingLiveData);
                refreshing = ViewDataBinding.safeUnbox(
                        refreshingLiveData != null ? refreshingLiveData.getValue() : null);
            } else {
                refreshing = false;
            }

            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<InviteeStatisticsInfo> inviteeStatisticsLiveData = null;
                if (viewModel != null) {
                    inviteeStatisticsLiveData = viewModel.inviteeStatisticsLiveData();
                }
                updateLiveDataRegistration(3, inviteeStatisticsLiveData);
                if (inviteeStatisticsLiveData != null) {
                    statisticsInfo = inviteeStatisticsLiveData.getValue();
                } else {
                    statisticsInfo = null;
                }
                // The presence of info decides which set of per-text bits is added and whether the
                // zero fallback below is used.
                hasStatisticsInfo = statisticsInfo != null;
                if ((dirtyFlags & 0xc8L) != 0) {
                    // These bits gate the reads below. For example, when info is present bit
                    // 0x8000 is set, so itemAwardDesc comes from getAwardDesc().
                    if (hasStatisticsInfo) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                statisticsInfo = null;
                hasStatisticsInfo = false;
            }

            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<Boolean> b2cEnabledLiveData = null;
                if (viewModel != null) {
                    b2cEnabledLiveData = viewModel.b2cEnabledLiveData();
                }
                // The default is INVISIBLE, unlike GONE for a2b, so a disabled b2c button and
                // label keep their layout space. A null value also unboxes to false and ends up
                // here.
                b2cVisibility = View.INVISIBLE;
                updateLiveDataRegistration(4, b2cEnabledLiveData);
                boolean b2cEnabled = ViewDataBinding.safeUnbox(
                        b2cEnabledLiveData != null ? b2cEnabledLiveData.getValue() : null);
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (b2cEnabled) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if (b2cEnabled) {
                    b2cVisibility = View.VISIBLE;
                }
            } else {
                // This 0 is never applied, because the b2c visibility block checks the same mask
                // 0xd0.
                b2cVisibility = 0;
            }
        } else {
            // No view is written on this path, because every write block below needs one of bits
            // 0x1 to 0x80.
            statisticsInfo = null;
            a2bVisibility = 0;
            refreshing = false;
            loadingViewState = null;
            titleText = null;
            b2cVisibility = 0;
            hasStatisticsInfo = false;
        }

        // values are only read when the statistics info is present
        String itemAwardDesc = (dirtyFlags & 0x8000L) != 0 && statisticsInfo != null
                ? statisticsInfo.getAwardDesc() : null;
        // String.valueOf turns the count into text. For example, a count of 12 becomes "12", and
        // with null info the count falls back to 0, giving "0".
        String itemUserTouchTotalCount = (dirtyFlags & 0x20000000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getUserTouchTotalCount() : 0) : null;
        String itemClueBackShopTotalCount = (dirtyFlags & 0x80000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getClueBackShopTotalCount() : 0) : null;
        String itemClueMonthCount = (dirtyFlags & 0x80000000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getClueMonthCount() : 0) : null;
        String itemIncrementPromoteTodayCount = (dirtyFlags & 0x800000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getIncrementPromoteTodayCount() : 0) : null;
        String itemIncrementPromoteTotalCount = (dirtyFlags & 0x8000000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getIncrementPromoteTotalCount() : 0) : null;
        String itemClueBackShopTotalAwardDesc = (dirtyFlags & 0x2000L) != 0 && statisticsInfo != null
                ? statisticsInfo.getClueBackShopTotalAwardDesc() : null;
        String itemClueBackShopMonthAwardDesc = (dirtyFlags & 0x2000000L) != 0 && statisticsInfo != null
                ? statisticsInfo.getClueBackShopMonthAwardDesc() : null;
        String itemClueTotalCount = (dirtyFlags & 0x200000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getClueTotalCount() : 0) : null;
        String itemUserTouchMonthCount = (dirtyFlags & 0x800L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getUserTouchMonthCount() : 0) : null;
        String itemClueBackShopMonthCount = (dirtyFlags & 0x200000000L) != 0
                ? String.valueOf(statisticsInfo != null ? statisticsInfo.getClueBackShopMonthCount() : 0) : null;

        if ((dirtyFlags & 0xc8L) != 0) {
            // without statistics info the counters show "0" and the award text is cleared
            if (!hasStatisticsInfo) {
                // Every count text becomes "0". The two award description texts also become "0",
                // while the main award text becomes null.
                itemUserTouchMonthCount = "0";
                itemClueBackShopTotalAwardDesc = "0";
                itemAwardDesc = null;
                itemClueBackShopTotalCount = "0";
                itemClueTotalCount = "0";
                itemIncrementPromoteTodayCount = "0";
                itemClueBackShopMonthAwardDesc = "0";
                itemIncrementPromoteTotalCount = "0";
                itemUserTouchTotalCount = "0";
                itemClueMonthCount = "0";
                itemClueBackShopMonthCount = "0";
            }
        } else {
            // These nulls are never written, because the text block below checks the same mask
            // 0xc8.
            itemClueBackShopMonthAwardDesc = null;
            itemClueBackShopMonthCount = null;
            itemClueMonthCount = null;
            itemIncrementPromoteTodayCount = null;
            itemClueTotalCount = null;
            itemClueBackShopTotalCount = null;
            itemClueBackShopTotalAwardDesc = null;
            itemIncrementPromoteTotalCount = null;
            itemAwardDesc = null;
            itemUserTouchMonthCount = null;
            itemUserTouchTotalCount = null;
        }

        // The button and its label always share one visibility value.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.btnB2c.setVisibility(b2cVisibility);
            this.tvB2cLabel.setVisibility(b2cVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.phA2bContainer.setVisibility(a2bVisibility);
            this.tvA2bTitle.setVisibility(a2bVisibility);
            this.dtvA2bEntry.setVisibility(a2bVisibility);
            this.viewA2bLine.setVisibility(a2bVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Both containers take the same flag, so their placeholders appear and disappear
            // together while refreshing is true.
            this.phA2bContainer.setPlaceholdersShown(refreshing);
            this.phStatisticsContainer.setPlaceholdersShown(refreshing);
        }
        if ((dirtyFlags & 0xe2L) != 0) {
            // Receives the state and the title together. With a null view model both values are
            // null.
            BindingAdapters.bindLoadingState(this.loadingView, loadingViewState, titleText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Award descriptions go through BindingAdapters.setDescText, while counts and the main
            // award text go through TextViewBindingAdapter.setText.
            BindingAdapters.setDescText(this.tvClueBackShopMonthAwardDesc, itemClueBackShopMonthAwardDesc);
            BindingAdapters.setDescText(this.tvClueBackShopTotalAwardDesc, itemClueBackShopTotalAwardDesc);
            TextViewBindingAdapter.setText(this.tvClueBackShopMonthCount, itemClueBackShopMonthCount);
            TextViewBindingAdapter.setText(this.tvClueBackShopTotalCount, itemClueBackShopTotalCount);
            TextViewBindingAdapter.setText(this.tvClueMonthCount, itemClueMonthCount);
            TextViewBindingAdapter.setText(this.tvClueTotalCount, itemClueTotalCount);
            TextViewBindingAdapter.setText(this.tvIncrementPromoteTodayCount, itemIncrementPromoteTodayCount);
            TextViewBindingAdapter.setText(this.tvIncrementPromoteTotalCount, itemIncrementPromoteTotalCount);
            TextViewBindingAdapter.setText(this.tvAwardDesc, itemAwardDesc);
            TextViewBindingAdapter.setText(this.tvUserTouchMonthCount, itemUserTouchMonthCount);
            TextViewBindingAdapter.setText(this.tvUserTouchTotalCount, itemUserTouchTotalCount);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): mViewModel.a2bEnabledLiveData()
        flag 1 (0x2L): mViewModel.getViewState()
        flag 2 (0x4L): mViewModel.getRefreshing()
        flag 3 (0x8L): mViewModel.inviteeStatisticsLiveData()
        flag 4 (0x10L): mViewModel.b2cEnabledLiveData()
        flag 5 (0x20L): mViewModel.getTitleText()
        flag 6 (0x40L): mViewModel
        flag 7 (0x80L): invalidateAll()
    flag mapping end*/
}
