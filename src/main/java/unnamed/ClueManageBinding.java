/*
 * An abstract data-binding class for the clue-management layout. It exposes the loading view, the
 * refresh list, the type filter popup and the count tip as final fields. It also keeps the
 * ClueViewModel that the concrete subclass's setViewModel stores and getViewModel returns.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.ui.view.FilterPopupView;

/**
 * Binding of activity_clue_manage, in the form the binding compiler generates.
 */
public abstract class ClueManageBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @NonNull
  public final FilterPopupView cvTypeFilterPopupView;

  @NonNull
  public final TextView tvCountTips;

  @Bindable
  protected ClueViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the binding tracks. It is passed straight
   * to ViewDataBinding together with the root view.
   */
  protected ClueManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView cvLoadingView, SyvoniaRefreshRecyclerView cvRefreshRecyclerView,
      FilterPopupView cvTypeFilterPopupView, TextView tvCountTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
    this.cvTypeFilterPopupView = cvTypeFilterPopupView;
    this.tvCountTips = tvCountTips;
  }

  public abstract void setViewModel(@Nullable ClueViewModel viewModel);

  @Nullable
  public ClueViewModel getViewModel() {
    return mViewModel;
  }
}
