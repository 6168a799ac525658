/*
 * Declares the add-list screen's loading view, refresh list, status filter popup, title bar and
 * date filter button, plus the bindable DmListViewModel slot. ActivityMyAddDmBindingImpl supplies
 * the views through the constructor and implements setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.FilterPopupView;

/**
 * Binding of activity_my_add_dm, in the form the binding compiler generates.
 */
public abstract class ActivityMyAddDmBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @NonNull
  public final FilterPopupView cvStatusFilterPopupView;

  @NonNull
  public final TitleBarView cvTitleBar;

  @NonNull
  public final DrawableTextView tvDateFilterBtn;

  /**
   * Set by ActivityMyAddDmBindingImpl.setViewModel and read by its executeBindings to reach the
   * four LiveData sources.
   */
  @Bindable
  protected DmListViewModel mViewModel;

  /**
   * ActivityMyAddDmBindingImpl passes 4 for _localFieldCount, one slot per observed LiveData.
   */
  protected ActivityMyAddDmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView cvLoadingView, SyvoniaRefreshRecyclerView cvRefreshRecyclerView,
      FilterPopupView cvStatusFilterPopupView, TitleBarView cvTitleBar, DrawableTextView tvDateFilterBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
    this.cvStatusFilterPopupView = cvStatusFilterPopupView;
    this.cvTitleBar = cvTitleBar;
    this.tvDateFilterBtn = tvDateFilterBtn;
  }

  public abstract void setViewModel(@Nullable DmListViewModel viewModel);
}
