/*
 * Declares the binding type for activity_batch_add_dm. It holds final references to the layout's
 * views, assigned once by the constructor, and the bound DmUploadViewModel, whose setter is left
 * to a concrete subclass. Callers reach the views through these fields instead of calling
 * findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;

/**
 * Binding of activity_batch_add_dm, in the form the binding compiler generates; SelectorPanelBinding
 * is its Impl.
 */
public abstract class ActivityBatchAddDmBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton selectorButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView refreshRecyclerView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final FrameLayout bottomOptContainer;

  @NonNull
  public final RelativeLayout infoContainer;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final DrawableTextView tvLocation;

  @NonNull
  public final TextView okLicensePlateNumTips;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected DmUploadViewModel mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which sizes its table of observed fields
   * from it.
   */
  protected ActivityBatchAddDmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton selectorButton, LoadingView loadingView, SyvoniaRefreshRecyclerView refreshRecyclerView,
      TitleBarView titleBar, FrameLayout bottomOptContainer, RelativeLayout infoContainer,
      LinearLayout locationContainer, DrawableTextView tvLocation, TextView okLicensePlateNumTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectorButton = selectorButton;
    this.loadingView = loadingView;
    this.refreshRecyclerView = refreshRecyclerView;
    this.titleBar = titleBar;
    this.bottomOptContainer = bottomOptContainer;
    this.infoContainer = infoContainer;
    this.locationContainer = locationContainer;
    this.tvLocation = tvLocation;
    this.okLicensePlateNumTips = okLicensePlateNumTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Which dirty flags a new view model sets, and whether it triggers a rebind, is decided by the
   * implementing class.
   */
  public abstract void setViewModel(@Nullable DmUploadViewModel viewModel);
}
