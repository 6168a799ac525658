/*
 * Declares the category screen's loading view, refresh list and title bar, and the bindable
 * PullNewUserCategoryViewModel slot. ActivityPullNewUserCategoryBindingImpl hands the views to the
 * constructor and implements setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;

/**
 * Binding of activity_pull_new_user_category (Impl: ActivityPullNewUserCategoryBindingImpl), in the form the binding compiler generates.
 */
public abstract class ActivityPullNewUserCategoryBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @NonNull
  public final TitleBarView cvTitleBar;

  @Bindable
  protected PullNewUserCategoryViewModel mViewModel;

  /**
   * Called with _localFieldCount 1 by ActivityPullNewUserCategoryBindingImpl, which observes a
   * single LiveData.
   */
  protected ActivityPullNewUserCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingView cvLoadingView,
      SyvoniaRefreshRecyclerView cvRefreshRecyclerView, TitleBarView cvTitleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
    this.cvTitleBar = cvTitleBar;
  }

  public abstract void setViewModel(@Nullable PullNewUserCategoryViewModel viewModel);

  /**
   * Gives back the last model passed to setViewModel, or null if none was set.
   */
  @Nullable
  public PullNewUserCategoryViewModel getViewModel() {
    return mViewModel;
  }
}
