/*
 * Data binding for a panel showing a count title, a location line, a loading view and a selector
 * button whose label and enabled state follow the view model. Six LiveData slots each own one bit
 * of dirtyFlags from 0x1 to 0x20, setViewModel sets 0x40 and invalidateAll sets 0x80.
 * executeBindings clears the bits under the lock and re-reads only the LiveData whose own bit, the
 * view-model bit or the full-refresh bit is set. Views then receive values through
 * TextViewBindingAdapter and the BindingAdapters helpers.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.bean.LocationInfo;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;

public class SelectorPanelBinding extends ActivityBatchAddDmBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Places six views that executeBindings never writes at slots 5 to 10 of the 11-slot
        // array; slots 0 to 4 hold the tagged views.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.cv_titleBar, 5);
        viewIds.put(R.id.ll_locationContainer, 6);
        viewIds.put(R.id.rl_infoContainer, 7);
        viewIds.put(R.id.tv_okLicensePlateNumTips, 8);
        viewIds.put(R.id.cv_refreshRecyclerView, 9);
        viewIds.put(R.id.fl_bottomOptContainer, 10);
    }

    /**
     * Slot 0 of the bindings array; the superclass constructor receives no slot-0 view, so this
     * class holds it.
     */
    @NonNull
    public final RelativeLayout rootView;

    // Bit flags of the bindings that still need to be evaluated
    public long dirtyFlags = -1L;

    public SelectorPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, includes, viewIds));
    }

    private boolean onChangeNameData(LiveData<String> value, int fieldId) {
        // fieldId 0 is a change of the LiveData's value; any other id is reported as unhandled, as
        // in the other change handlers.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x4 marks the progress text used as the selector button's label.
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeTitleData(LiveData<String> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x1 marks the count text shown in tvTitle.
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeEnabledData(LiveData<Boolean> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x2 marks the value that drives the selector button's enabled state.
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeStatusData(LiveData<String> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x10 marks the status text passed along with the loading state.
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeLoadingData(LiveData<LoadingView.ViewState> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x8 marks the loading view's state.
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeLocationData(LiveData<LocationInfo> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x20 marks the location shown in tvLocation.
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable DmUploadViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // 0x40 makes every section re-read its LiveData from the new view model; 23 matches
            // the id setVariable accepts.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so all views refresh; it overwrites
            // any pending bits.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        // Local ids follow the registration order in executeBindings: 0 count text, 1 enabled
        // flag, 2 progress text, 3 view state, 4 status text, 5 location.
        switch (localFieldId) {
            case 0:
                return onChangeTitleData((LiveData<String>) value, fieldId);
            case 1:
                return onChangeEnabledData((LiveData<Boolean>) value, fieldId);
            case 2:
                return onChangeNameData((LiveData<String>) value, fieldId);
            case 3:
                return onChangeLoadingData((LiveData<LoadingView.ViewState>) value, fieldId);
            case 4:
                return onChangeStatusData((LiveData<String>) value, fieldId);
            case 5:
                return onChangeLocationData((LiveData<LocationInfo>) value, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setViewModel((DmUploadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshot and reset of the pending bits under the lock; bits set during evaluation wait
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String viewModelNameDataGetValue = null;
        LiveData<String> viewModelTitleData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledDataGetValue = false;
        String viewModelTitleDataGetValue = null;
        LiveData<String> viewModelNameData = null;
        String viewModelStatusDataGetValue = null;
        DmUploadViewModel viewModel = mViewModel;
        LocationInfo viewModelLocationDataGetValue = null;
        LiveData<String> viewModelStatusData = null;
        LiveData<Boolean> viewModelEnabledData = null;
        LoadingView.ViewState viewModelLoadingDataGetValue = null;
        LiveData<LoadingView.ViewState> viewModelLoadingData = null;
        LiveData<LocationInfo> viewModelLocationData = null;

        // Each inner mask combines one LiveData bit with 0x40 and 0x80. Example: a change to the
        // count text alone leaves dirtyFlags at 0x1, so only the first block runs and only tvTitle
        // is rewritten.
        if ((dirtyFlags & 0xffL) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                if (viewModel != null) {
                    viewModelTitleData = viewModel.getCountText();
                }
                // Registering the current LiveData, or null when there is no view model, moves
                // slot 0's observation to it, so a replaced view model no longer triggers this
                // slot.
                updateLiveDataRegistration(0, viewModelTitleData);

                if (viewModelTitleData != null) {
                    viewModelTitleDataGetValue = viewModelTitleData.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                if (viewModel != null) {
                    viewModelEnabledData = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, viewModelEnabledData);

                // safeUnbox turns a missing or null Boolean into false, so the button is disabled
                // until a true value arrives.
                androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledDataGetValue = ViewDataBinding.safeUnbox(
                        viewModelEnabledData != null ? viewModelEnabledData.getValue() : null);
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                if (viewModel != null) {
                    viewModelNameData = viewModel.getProgressText();
                }
                updateLiveDataRegistration(2, viewModelNameData);

                if (viewModelNameData != null) {
                    viewModelNameDataGetValue = viewModelNameData.getValue();
                }
            }
            // The view state and status text are bound together because bindLoadingState takes
            // both; a change to either bit 0x8 or 0x10 re-reads both.
            if ((dirtyFlags & 0xd8L) != 0L) {
                if (viewModel != null) {
                    viewModelLoadingData = viewModel.getViewState();
                }
                updateLiveDataRegistration(3, viewModelLoadingData);
                updateLiveDataRegistration(4, viewModelStatusData);

                if (viewModelLoadingData != null) {
                    viewModelLoadingDataGetValue = viewModelLoadingData.getValue();
                }
                if (viewModelStatusData != null) {
                    viewModelStatusDataGetValue = viewModelStatusData.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                if (viewModel != null) {
                    viewModelLocationData = viewModel.getLocationLiveData();
                }
                updateLiveDataRegistration(5, viewModelLocationData);

                if (viewModelLocationData != null) {
                    viewModelLocationDataGetValue = viewModelLocationData.getValue();
                }
            }
        }

        // Only sections whose bits were set write to their views, using the values read above; the
        // other views keep their current content.
        if ((dirtyFlags & 0xc2L) != 0L) {
            this.selectorButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledDataGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleDataGetValue);
        }
        if ((dirtyFlags & 0xd8L) != 0L) {
            // Either value may be null when there is no view model or LiveData value, and
            // bindLoadingState receives it as is.
            BindingAdapters.bindLoadingState(this.loadingView, viewModelLoadingDataGetValue, viewModelStatusDataGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            BindingAdapters.bindLocation(this.tvLocation, viewModelLocationDataGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // The selector button's label is the progress text, separate from the count text in
            // tvTitle.
            TextViewBindingAdapter.setText(this.selectorButton, viewModelNameDataGetValue);
        }
    }

    public SelectorPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed LiveData slots; the casts fix which array slot each
        // superclass view comes from and must match the layout's tags and viewIds.
        super(bindingComponent, root, 6,
                (SelectorButton) bindings[3],
                (LoadingView) bindings[4],
                (SyvoniaRefreshRecyclerView) bindings[9],
                (TitleBarView) bindings[5],
                (FrameLayout) bindings[10],
                (RelativeLayout) bindings[7],
                (LinearLayout) bindings[6],
                (DrawableTextView) bindings[1],
                (TextView) bindings[8],
                (TextView) bindings[2]);

        // Removes the binding tags from the five written views now that they are mapped;
        // setRootTag then links the root to this binding.
        this.selectorButton.setTag(null);
        this.loadingView.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvLocation.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Starts from bit 0x80 so the first executeBindings fills every bound view.
        invalidateAll();
    }

}
