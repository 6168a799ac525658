/*
 * Holds the three views of the recruit-promoters screen in final fields, plus a view model slot
 * that a subclass fills. The constructor passes the root and the local-field count to
 * ViewDataBinding and stores the views it is given. setViewModel is abstract, so storing the model
 * and any rebind belong to the subclass. getViewModel only reads mViewModel, which stays null
 * until that happens.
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
 * Binding of activity_recruit_promoters (Impl: ActivityRecruitPromotersBindingImpl), in the form the binding compiler generates.
 */
public abstract class RecruitPromotersBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @NonNull
  public final TitleBarView cvTitleBar;

  @Bindable
  protected InviteDocViewModel mViewModel;

  /**
   * The views arrive already resolved as arguments, so this class performs no view lookup itself.
   */
  protected RecruitPromotersBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingView cvLoadingView,
      SyvoniaRefreshRecyclerView cvRefreshRecyclerView, TitleBarView cvTitleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
    this.cvTitleBar = cvTitleBar;
  }

  public abstract void setViewModel(@Nullable InviteDocViewModel viewModel);

  @Nullable
  public InviteDocViewModel getViewModel() {
    return mViewModel;
  }
}
