/*
 * Gathers, as public final fields, the views of the statistics list screen that callers use
 * directly. These are the filter popup, the loading and shimmer views, the refresh list, the
 * placeholder, the search box with its clear button, the info row, the hint and size labels, and
 * the guidelines that position those labels. A concrete subclass finds the views, hands them to
 * the constructor in its fixed parameter order, and implements setViewModel for the
 * FilterViewModel slot. Every field is final and set once in the constructor, so the view set
 * cannot change for the life of the binding.
 */
package unnamed;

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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.FilterPopupView;
import cn.syvonia.qyc.ui.view.placeholder.PhConstraintLayout;
import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Binding of activity_dm_statistics (impl FilterListBinding), in the generated form.
 */
public abstract class ActivityDmStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final FilterPopupView filterPopupView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SyvoniaRefreshRecyclerView recyclerView;

  @NonNull
  public final PhConstraintLayout placeholderLayout;

  @NonNull
  public final ShimmerLayout shimmerLayout;

  public final TitleBarView titleBar;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final FrameLayout clearContainer;

  @NonNull
  public final Group groupContainer;

  @NonNull
  public final Guideline guidelineSize1Label;

  @NonNull
  public final Guideline guidelineSize2Label;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final RelativeLayout rlInfoContainer;

  @NonNull
  public final TextView hintView;

  public final DrawableTextView dateFilterBtn;

  public final TextView size2Label;

  public final TextView size1Label;

  @Bindable
  protected FilterViewModel mViewModel;

  /**
   * Several parameters share a type, such as the two Guidelines and the three plain TextViews, so
   * passing them in a different order would still compile but attach each field to the wrong view.
   */
  protected ActivityDmStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterPopupView filterPopupView, LoadingView loadingView, SyvoniaRefreshRecyclerView recyclerView,
      PhConstraintLayout placeholderLayout, ShimmerLayout shimmerLayout, TitleBarView titleBar, EditText searchEdit,
      FrameLayout clearContainer, Group groupContainer, Guideline guidelineSize1Label, Guideline guidelineSize2Label,
      LinearLayout llSearchContainer, RelativeLayout rlInfoContainer, TextView hintView, DrawableTextView dateFilterBtn,
      TextView size2Label, TextView size1Label) {
    // _localFieldCount tells the superclass how many observed fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.filterPopupView = filterPopupView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.placeholderLayout = placeholderLayout;
    this.shimmerLayout = shimmerLayout;
    this.titleBar = titleBar;
    this.searchEdit = searchEdit;
    this.clearContainer = clearContainer;
    this.groupContainer = groupContainer;
    this.guidelineSize1Label = guidelineSize1Label;
    this.guidelineSize2Label = guidelineSize2Label;
    this.llSearchContainer = llSearchContainer;
    this.rlInfoContainer = rlInfoContainer;
    this.hintView = hintView;
    this.dateFilterBtn = dateFilterBtn;
    this.size2Label = size2Label;
    this.size1Label = size1Label;
  }

  /**
   * Null is allowed; how the views react to a missing model is up to the implementation.
   */
  public abstract void setViewModel(@Nullable FilterViewModel viewModel);
}
