/*
 * Abstract binding for the home fragment layout: it holds the five views that code reaches by
 * field, takes them in its constructor and leaves setting the PromotionViewModel to the subclass,
 * which also tracks that view model's LiveData.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.ui.view.homemodule.HomeModuleMyStatisticsView;
import cn.syvonia.qyc.ui.view.homemodule.HomeModuleTopView;

/**
 * Binding of fragment_home, in the form the binding compiler generates.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final HomeModuleMyStatisticsView cvMyStatistics;

  @NonNull
  public final HomeModuleTopView cvTop;

  @NonNull
  public final LinearLayout llModuleContainer;

  @NonNull
  public final SwipeRefreshLayout srlContainer;

  /**
   * The subclass setter stores the view model here and then asks for a rebind; it may be null.
   */
  @Bindable
  protected PromotionViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed LiveData slots the subclass watches;
   * FragmentHomeBindingImpl passes 3.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView cvLoadingView, HomeModuleMyStatisticsView cvMyStatistics, HomeModuleTopView cvTop,
      LinearLayout llModuleContainer, SwipeRefreshLayout srlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvMyStatistics = cvMyStatistics;
    this.cvTop = cvTop;
    this.llModuleContainer = llModuleContainer;
    this.srlContainer = srlContainer;
  }

  public abstract void setViewModel(@Nullable PromotionViewModel viewModel);
}
