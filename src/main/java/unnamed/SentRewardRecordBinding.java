/*
 * Holds the sent-reward screen's four views, including the tvCountText label, in final fields, and
 * leaves setting the SentRewardListViewModel to a subclass. Construction only forwards the root
 * and the local-field count to ViewDataBinding and stores the views. getViewModel reads
 * mViewModel, which stays null until a subclass's setViewModel writes it.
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
import cn.syvonia.qyc.base.view.TitleBarView;

/**
 * Binding of activity_sent_reward_record (Impl: ActivitySentRewardRecordBindingImpl), in the form the binding
 * compiler generates.
 */
public abstract class SentRewardRecordBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView cvRefreshRecyclerView;

  @NonNull
  public final TitleBarView cvTitleBar;

  @NonNull
  public final TextView tvCountText;

  @Bindable
  protected SentRewardListViewModel mViewModel;

  /**
   * The views are passed in already resolved, in the same order as the fields, so no lookup
   * happens here.
   */
  protected SentRewardRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView cvLoadingView, SyvoniaRefreshRecyclerView cvRefreshRecyclerView, TitleBarView cvTitleBar,
      TextView tvCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLoadingView = cvLoadingView;
    this.cvRefreshRecyclerView = cvRefreshRecyclerView;
    this.cvTitleBar = cvTitleBar;
    this.tvCountText = tvCountText;
  }

  public abstract void setViewModel(@Nullable SentRewardListViewModel viewModel);

  @Nullable
  public SentRewardListViewModel getViewModel() {
    return mViewModel;
  }
}
