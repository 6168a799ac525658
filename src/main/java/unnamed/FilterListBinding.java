/*
 * Binds the views of a filter list screen to a FilterViewModel through androidx data binding. Each
 * change sets a bit in mDirtyFlags: setViewModel sets 0x200, invalidateAll sets 0x400, and each
 * observed LiveData or ObservableField sets its own bit from 0x1 to 0x100 through onFieldChange.
 * executeBindings takes and clears those bits under the lock. It then re-reads and re-registers
 * only the view model fields whose masks match, and pushes the values into the views. Edits typed
 * into searchEdit flow the other way through searchTextListener, which writes the text into
 * viewModel.searchText.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.FilterPopupView;
import cn.syvonia.qyc.ui.view.placeholder.PhConstraintLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

/**
* 数据绑定
*/
public class FilterListBinding extends ActivityDmStatisticsBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * bindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have an id but no binding expression. mapBindings puts each one into the
     * bindings slot given here, slots 9 to 16, next to the tagged views in slots 0 to 8.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Inverse Binding Event Handlers
    public InverseBindingListener searchTextListener = new InverseBindingListener() {
        // Runs when searchEdit's text changes (the watcher is attached in executeBindings). It
        // reads the current text and stores it into the view model's searchText.
        @Override
        public void onChange() {
            // Inverse of viewModel.searchText.get()
            //         is viewModel.searchText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(searchEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.searchText
            ObservableField<String> viewModelSearchText = null;
            // viewModel
            FilterViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If there is no view model, or it returns a null searchText field, the typed text is
            // dropped and nothing is stored.
            if (viewModelJavaLangObjectNull) {
                // viewModel.searchText
                viewModelSearchText = viewModel.getSearchText();
                viewModelJavaLangObjectNull = (viewModelSearchText) != (null);
                if (viewModelJavaLangObjectNull) {
                    // This set notifies the field, which reaches onFieldChange case 7 and marks
                    // 0x80. The rebind then calls TextViewBindingAdapter.setText with the same
                    // text, and that adapter leaves the text unchanged when it already matches.
                    viewModelSearchText.set(callbackArg_0);
                }
            }
        }
    };
    // Guard
    public long mDirtyFlags = -1L;

    static {
        // Each entry pairs a view id with a slot index. The superclass constructor then receives
        // slots 9 to 16 as plain view references with no bound values.
        sViewsWithIds.put(2131296409, 9);
        sViewsWithIds.put(cn.syvonia.qyc.R.id.ll_searchContainer, 10);
        sViewsWithIds.put(cn.syvonia.qyc.R.id.rl_infoContainer, 11);
        sViewsWithIds.put(2131296820, 12);
        sViewsWithIds.put(cn.syvonia.qyc.R.id.guideline_size1Label, 13);
        sViewsWithIds.put(cn.syvonia.qyc.R.id.guideline_size2Label, 14);
        sViewsWithIds.put(2131296882, 15);
        sViewsWithIds.put(2131296880, 16);
    }

    /**
     * Asks mapBindings for an array of 17 slots, filled from the root's tagged views and from
     * sViewsWithIds, then hands it to the array constructor.
     */
    public FilterListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public FilterListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of local observable ids, matching cases 0 to 8 in onFieldChange. The
        // casts must follow the superclass parameter order, so reordering slots here changes which
        // field receives which view.
        super(bindingComponent, root, 9
                , (FilterPopupView) bindings[4]
                , (LoadingView) bindings[8]
                , (SyvoniaRefreshRecyclerView) bindings[7]
                , (PhConstraintLayout) bindings[0]
                , (ShimmerLayout) bindings[6]
                , (TitleBarView) bindings[9]
                , (EditText) bindings[1]
                , (FrameLayout) bindings[2]
                , (Group) bindings[5]
                , (Guideline) bindings[13]
                , (Guideline) bindings[14]
                , (LinearLayout) bindings[10]
                , (RelativeLayout) bindings[11]
                , (TextView) bindings[3]
                , (DrawableTextView) bindings[12]
                , (TextView) bindings[16]
                , (TextView) bindings[15]
        );
        // mapBindings found these views by their binding tags. Once the views are held in fields,
        // the tags are cleared back to null.
        this.filterPopupView.setTag(null);
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        this.placeholderLayout.setTag(null);
        this.shimmerLayout.setTag(null);
        this.searchEdit.setTag(null);
        this.clearContainer.setTag(null);
        this.groupContainer.setTag(null);
        this.hintView.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }
    // setters
    @Override
    public void setViewModel(@Nullable FilterViewModel ViewModel) {
        // 0x200 is part of every read mask in executeBindings(), so a new view model, or null, makes the next
        // pass re-read and re-register all nine fields.
        this.mViewModel = ViewModel;
        // The same lock guards the read-and-clear in executeBindings, so a bit set here is either
        // taken by the current pass or kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // 23 is the variable id that setVariable maps to the view model.
        notifyPropertyChanged(23);
        // Only schedules executeBindings; views change when that pass runs, not inside this
        // setter.
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is still waiting for executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment, not an OR: 0x400 is in every mask, so one pass re-binds every
                // view and also attaches the search text watcher.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local ids match the first argument of updateLiveDataRegistration and updateRegistration in executeBindings(). An
        // unknown id returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked. It holds because executeBindings registers only the
                // loading state LiveData under local id 0.
                return onChangeViewModelLoadingState((LiveData<LoadingView.ViewState>) observable, fieldId);
            case 1 :
                return onChangeViewModelBusy((LiveData<Boolean>) observable, fieldId);
            case 2 :
                return onChangeViewModelLoadMoreEnabled((LiveData<Boolean>) observable, fieldId);
            case 3 :
                return onChangeViewModelEmptyVisible((LiveData<Boolean>) observable, fieldId);
            case 4 :
                return onChangeViewModelHint((LiveData<String>) observable, fieldId);
            case 5 :
                return onChangeViewModelEnabled((LiveData<Boolean>) observable, fieldId);
            case 6 :
                return onChangeViewModelTitle((LiveData<String>) observable, fieldId);
            case 7 :
                return onChangeViewModelSearchText((ObservableField<String>) observable, fieldId);
            case 8 :
                return onChangeViewModelItems((LiveData<List<ClueType>>) observable, fieldId);
        }
        return false;
    }
    // fieldId 0 means "all properties changed"
    private boolean onChangeViewModelLoadingState(LiveData<LoadingView.ViewState> ViewModelLoadingState, int fieldId) {
        // Only fieldId 0, a change to the whole value, marks bit 0x1. Returning true tells the
        // base class to request a rebind, and false leaves bindings untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBusy(LiveData<Boolean> ViewModelBusy, int fieldId) {
        // Bit 0x2 is tested by mask 0x602, which drives both placeholderLayout and shimmerLayout
        // in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadMoreEnabled(LiveData<Boolean> ViewModelLoadMoreEnabled, int fieldId) {
        // Bit 0x4 is tested by mask 0x604, which updates the recycler view's load-more switch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyVisible(LiveData<Boolean> ViewModelEmptyVisible, int fieldId) {
        // Bit 0x8 is tested by mask 0x608, which sets the visibility of groupContainer.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHint(LiveData<String> ViewModelHint, int fieldId) {
        // Bit 0x10 is tested by mask 0x610, which sets hintView's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
        // Bit 0x20 is tested by mask 0x620, which passes the enabled value to the recycler view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        // Bit 0x40 shares mask 0x641 with the loading state, so a title change also re-reads the
        // loading state for bindLoadingState.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchText(ObservableField<String> ViewModelSearchText, int fieldId) {
        // Bit 0x80 is tested by mask 0x680, which updates both searchEdit's text and
        // clearContainer's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(LiveData<List<ClueType>> ViewModelItems, int fieldId) {
        // Bit 0x100 is tested by mask 0x700, which passes the item list to filterPopupView.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23: viewModel
        if (23 == variableId) {
            setViewModel((FilterViewModel) variable);
        }
        else {
            // Any id other than 23 returns false, telling the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step. A change that arrives while the views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every field in this pass comes from the same object even
        // if setViewModel runs concurrently.
        FilterViewModel viewModel = mViewModel;
        LoadingView.ViewState viewModelLoadingStateGetValue = null;
        String viewModelTitleGetValue = null;
        boolean viewModelBusyGetValue = false;
        boolean viewModelLoadMoreEnabledGetValue = false;
        int viewModelEmptyVisibleViewGONEViewVISIBLE = 0;
        String viewModelHintGetValue = null;
        Boolean viewModelEnabledGetValue = null;
        String viewModelSearchText = null;
        int viewModelSearchTextLengthViewVISIBLEViewGONE = 0;
        List<ClueType> viewModelItemsGetValue = null;


        // 0x7ff covers every bit from 0x1 to 0x400, so any pending change enters the read phase.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x641 is 0x400, 0x200, 0x40 and 0x1 together. Loading state and title are read
            // together because bindLoadingState needs both.
            if ((dirtyFlags & 0x641L) != 0) {
                LiveData<LoadingView.ViewState> viewModelLoadingState = null;
                LiveData<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getViewState();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                // Passing null, when there is no view model, drops the previous observer. Passing
                // a different LiveData moves the observer to it, so stale sources stop marking
                // bits.
                updateLiveDataRegistration(0, viewModelLoadingState);
                updateLiveDataRegistration(6, viewModelTitle);

                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState value
                    viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
                }
                if (viewModelTitle != null) {
                    // read viewModel.title value
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                LiveData<Boolean> viewModelBusy = null;
                if (viewModel != null) {
                    // read viewModel.busy
                    viewModelBusy = viewModel.getBusy();
                }
                updateLiveDataRegistration(1, viewModelBusy);

                // read ViewDataBinding.safeUnbox(viewModel.busy value)
                viewModelBusyGetValue = ViewDataBinding.safeUnbox(viewModelBusy != null ? viewModelBusy.getValue() : null);
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Boolean> viewModelLoadMoreEnabled = null;
                if (viewModel != null) {
                    // read viewModel.loadMoreEnabled
                    viewModelLoadMoreEnabled = viewModel.getLoadMoreEnabled();
                }
                updateLiveDataRegistration(2, viewModelLoadMoreEnabled);

                // read ViewDataBinding.safeUnbox(viewModel.loadMoreEnabled value)
                viewModelLoadMoreEnabledGetValue = ViewDataBinding.safeUnbox(viewModelLoadMoreEnabled != null ? viewModelLoadMoreEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<Boolean> viewModelEmptyVisible = null;
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelEmptyVisible = viewModel.getEmptyVisible();
                }
                updateLiveDataRegistration(3, viewModelEmptyVisible);

                // read ViewDataBinding.safeUnbox(viewModel.emptyVisible value)
                boolean viewModelEmptyVisibleGetValue = ViewDataBinding.safeUnbox(viewModelEmptyVisible != null ? viewModelEmptyVisible.getValue() : null);
            if((dirtyFlags & 0x608L) != 0) {
                if(viewModelEmptyVisibleGetValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                // read viewModel.emptyVisible value ? View.GONE : View.VISIBLE
                viewModelEmptyVisibleViewGONEViewVISIBLE = viewModelEmptyVisibleGetValue ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                LiveData<String> viewModelHint = null;
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                }
                updateLiveDataRegistration(4, viewModelHint);

                if (viewModelHint != null) {
                    // read viewModel.hint value
                    viewModelHintGetValue = viewModelHint.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<Boolean> viewModelEnabled = null;
                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.getEnabled();
                }
                updateLiveDataRegistration(5, viewModelEnabled);

                if (viewModelEnabled != null) {
                    // read viewModel.enabled value
                    viewModelEnabledGetValue = viewModelEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                ObservableField<String> viewModelSearchText1 = null;
                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText1 = viewModel.getSearchText();
                }
                // searchText is registered through updateRegistration under local id 7, matching case 7 in
                // onFieldChange.
                updateRegistration(7, viewModelSearchText1);

                if (viewModelSearchText1 != null) {
                    // read viewModel.searchText.get()
                    viewModelSearchText = viewModelSearchText1.get();
                }

                // read viewModel.searchText.get().length() > 0
                boolean viewModelSearchTextLengthBoolean = ((viewModelSearchText != null) ? viewModelSearchText.length() : 0) > 0;
            if((dirtyFlags & 0x680L) != 0) {
                if(viewModelSearchTextLengthBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read viewModel.searchText.get().length() > 0 ? View.VISIBLE : View.GONE
                viewModelSearchTextLengthViewVISIBLEViewGONE = viewModelSearchTextLengthBoolean ? View.VISIBLE : View.GONE;
            }
            // 0x700 is the items bit 0x100 plus the two bits that force a full read.
            if ((dirtyFlags & 0x700L) != 0) {
                LiveData<List<ClueType>> viewModelItems = null;
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                updateLiveDataRegistration(8, viewModelItems);

                if (viewModelItems != null) {
                    // read viewModel.items value
                    viewModelItemsGetValue = viewModelItems.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x700L) != 0) {
            // Receives null when the view model, its items LiveData or that LiveData's value is
            // absent.
            this.filterPopupView.setItems(viewModelItemsGetValue);
        }
        if ((dirtyFlags & 0x641L) != 0) {
            // Both arguments come from the 0x641 block, so either value changing re-applies the
            // pair.
            BindingAdapters.bindLoadingState(this.loadingView, viewModelLoadingStateGetValue, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // The enabled value is passed as a Boolean, not unboxed, so a null value reaches the
            // adapter as null.
            BindingAdapters.setEnabled(this.recyclerView, viewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.recyclerView.setLoadMoreEnabled(viewModelLoadMoreEnabledGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // One busy value drives both placeholders and shimmer, so the two always change
            // together.
            this.placeholderLayout.setPlaceholdersShown(viewModelBusyGetValue);
            BindingAdapters.setShimmering(this.shimmerLayout, viewModelBusyGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.searchEdit, viewModelSearchText);
            // Shows the clear control only while the search text is non-empty.
            this.clearContainer.setVisibility(viewModelSearchTextLengthViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The text watcher is attached only on a pass carrying 0x400, which is the one after
            // invalidateAll(), not on every rebind.
            TextViewBindingAdapter.setTextWatcher(this.searchEdit, null, null, null, searchTextListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // Uses the value computed in the 0x608 block, so the group is hidden when emptyVisible
            // is true.
            this.groupContainer.setVisibility(viewModelEmptyVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // Receives null when the hint LiveData or its value is missing.
            TextViewBindingAdapter.setText(this.hintView, viewModelHintGetValue);
        }
    }
}
