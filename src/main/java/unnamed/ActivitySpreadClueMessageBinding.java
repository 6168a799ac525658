/*
 * Declares the clue-message screen's binding, holding its loading view and refreshable list as
 * final fields and the SpreadClueMessageViewModel that ActivitySpreadClueMessageBindingImpl stores
 * and observes.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;

/**
 * Binding of activity_spread_clue_message, in the form the binding compiler generates.
 */
public abstract class ActivitySpreadClueMessageBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @Bindable
  protected SpreadClueMessageViewModel mViewModel;

  protected ActivitySpreadClueMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView cvLoadingView, SyvoniaRefreshRecyclerView cvRefreshRecyclerView) {
    // ActivitySpreadClueMessageBindingImpl passes 3 as the slot count, one slot per observed
    // LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
  }

  public abstract void setViewModel(@Nullable SpreadClueMessageViewModel viewModel);
}
