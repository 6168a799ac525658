/*
 * Data binding for a list screen that shows at most one of a loading bar, an error text, an empty
 * view, or the list with its group. These views are driven by the view model's result state and
 * item list. LiveData change callbacks and setViewModel set bits in dirtyFlags and request a
 * rebind; executeBindings takes and clears those bits under the lock, recomputes visibilities and
 * writes them to the views. The item list is read, and its LiveData observed, only when the result
 * state is FINISH.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import cn.syvonia.qyc.R;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import java.util.List;

public class ListStatusBinding extends ListBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Places these four views, which executeBindings never updates, at slots 6 to 9 of the
        // array mapBindings fills; slots 0 to 5 come from the layout's binding tags.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guideline_size1Label, 6);
        viewIds.put(R.id.guideline_size2Label, 7);
        viewIds.put(R.id.tv_size1Label, 8);
        viewIds.put(R.id.tv_size2Label, 9);
    }

    // Bit flags of the bindings that still need to be evaluated
    public long dirtyFlags = -1L;

    public ListStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Ten slots cover indexes 0 to 9 used by the other constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewIds));
    }

    private boolean onChangeResultData(LiveData<ListViewModel.ResultState> value, int fieldId) {
        // fieldId 0 is a change of the LiveData's value; any other id is reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0x1 marks a result-state change.
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeItemsData(LiveData<List<ListItem>> value, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0x2 marks an item-list change.
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ListViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 marks a replaced view model; 23 is the same variable id setVariable accepts.
            dirtyFlags |= 0x4L;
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
            // 0x8 lies inside both the 0xf and 0xd masks, so every view is recomputed; it
            // overwrites pending bits rather than adding to them.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the result-state LiveData and 1 the item LiveData, matching the
        // registration slots in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeResultData((LiveData<ListViewModel.ResultState>) object, fieldId);
            case 1:
                return onChangeItemsData((LiveData<List<ListItem>>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setViewModel((ListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the pending bits under the lock, so changes arriving during evaluation
        // set fresh bits for the next pass.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ListViewModel viewModel = mViewModel;
        List<ListItem> viewModelItemsDataGetValue = null;
        boolean viewModelResultDataIsFinish;
        boolean showItems = true;
        int errorVisibility;
        int loadingVisibility;

        // Any of bits 0x1 to 0x8 re-reads the result state, even when only the items changed,
        // because item visibility depends on it.
        if ((dirtyFlags & 0xfL) != 0L) {
            LiveData<ListViewModel.ResultState> viewModelResultData = null;
            if (viewModel != null) {
                viewModelResultData = viewModel.getResultState();
            }
            updateLiveDataRegistration(0, viewModelResultData);

            ListViewModel.ResultState viewModelResultDataGetValue = null;
            if (viewModelResultData != null) {
                viewModelResultDataGetValue = viewModelResultData.getValue();
            }
            viewModelResultDataIsFinish = viewModelResultDataGetValue == ListViewModel.ResultState.FINISH;
            // The item-dependent bindings below are only evaluated once loading has finished
            if (viewModelResultDataIsFinish) {
                // 0x800 and 0x2000 enable the item section below; without them the items stay
                // unread and hidden. 0x400 and 0x1000 only record the other outcome.
                dirtyFlags |= 0x800L | 0x2000L;
            } else {
                dirtyFlags |= 0x400L | 0x1000L;
            }
            // Loading and error visibility skip an items-only change, since 0xd leaves out bit
            // 0x2.
            if ((dirtyFlags & 0xdL) != 0L) {
                boolean viewModelResultDataIsError = viewModelResultDataGetValue == ListViewModel.ResultState.ERROR;
                boolean viewModelResultDataIsLoading = viewModelResultDataGetValue == ListViewModel.ResultState.LOADING;
                dirtyFlags |= viewModelResultDataIsError ? 0x200L : 0x100L;
                dirtyFlags |= viewModelResultDataIsLoading ? 0x80L : 0x40L;
                // Example: state ERROR gives tvError VISIBLE and pbLoading GONE; a null state
                // leaves both GONE.
                errorVisibility = viewModelResultDataIsError ? View.VISIBLE : View.GONE;
                loadingVisibility = viewModelResultDataIsLoading ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = 0;
                errorVisibility = 0;
            }
        } else {
            viewModelResultDataIsFinish = false;
            loadingVisibility = 0;
            errorVisibility = 0;
        }

        boolean showEmpty;
        if ((dirtyFlags & 0x2800L) != 0L) {
            LiveData<List<ListItem>> viewModelItemsData = null;
            if (viewModel != null) {
                viewModelItemsData = viewModel.getItems();
            }
            updateLiveDataRegistration(1, viewModelItemsData);
            if (viewModelItemsData != null) {
                viewModelItemsDataGetValue = viewModelItemsData.getValue();
            }
            // A null list counts as size 0, so a finished load with no data shows the empty view.
            int viewModelItemsDataSize = viewModelItemsDataGetValue != null
                    ? viewModelItemsDataGetValue.size()
                    : 0;
            // Example: FINISH with 3 items gives showEmpty false and showItems true; FINISH with 0
            // items gives the reverse.
            showEmpty = (dirtyFlags & 0x800L) != 0L && viewModelItemsDataSize == 0;
            if ((dirtyFlags & 0x2000L) != 0L) {
                if (viewModelItemsDataSize <= 0) {
                    showItems = false;
                }
            } else {
                showItems = false;
            }
        } else {
            showEmpty = false;
            showItems = false;
        }

        int emptyVisibility;
        int itemsVisibility;
        if ((dirtyFlags & 0xfL) != 0L) {
            // Any unfinished state hides both the empty view and the list whatever the item values
            // are.
            if (!viewModelResultDataIsFinish) {
                showEmpty = false;
                showItems = false;
            }
            dirtyFlags |= showEmpty ? 0x8000L : 0x4000L;
            dirtyFlags |= showItems ? 0x20L : 0x10L;
            emptyVisibility = showEmpty ? View.VISIBLE : View.GONE;
            itemsVisibility = showItems ? View.VISIBLE : View.GONE;
        } else {
            emptyVisibility = 0;
            itemsVisibility = 0;
        }

        // rvList and groupList take one value, so they show and hide together, opposite to llEmpty
        // after a finished load.
        if ((dirtyFlags & 0xfL) != 0L) {
            this.rvList.setVisibility(itemsVisibility);
            this.groupList.setVisibility(itemsVisibility);
            this.llEmpty.setVisibility(emptyVisibility);
        }
        // Updated only when the result state or view model may have changed, not for item-only
        // changes.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.pbLoading.setVisibility(loadingVisibility);
            this.tvError.setVisibility(errorVisibility);
        }
    }

    public ListStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData slots; the casts fix which array slot each view
        // comes from and must match the layout's tags and viewIds.
        super(bindingComponent, root, 2,
                (ConstraintLayout) bindings[0],
                (FamiliarRecyclerView) bindings[3],
                (Group) bindings[2],
                (Guideline) bindings[6],
                (Guideline) bindings[7],
                (LinearLayout) bindings[4],
                (ProgressBar) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[9],
                (TextView) bindings[8]);

        // Removes the binding tags from the bound views now that they are mapped; setRootTag then
        // links the root to this binding.
        this.clRoot.setTag(null);
        this.rvList.setTag(null);
        this.groupList.setTag(null);
        this.llEmpty.setTag(null);
        this.pbLoading.setTag(null);
        this.tvError.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets every visibility.
        invalidateAll();
    }

}
