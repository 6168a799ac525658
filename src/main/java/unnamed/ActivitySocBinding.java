/*
 * Declares the statistics screen's binding: it holds the views of activity_soc as public final
 * fields and an InviteStatisticsViewModel that screen code sets through setViewModel and reads
 * back through getViewModel. The constructor only stores the views it is handed. Looking them up
 * in the inflated layout, observing the view model and writing values into the views are left to a
 * concrete subclass, which must also implement setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.base.view.LoadingView;
import cn.syvonia.qyc.base.view.TitleBarView;
import cn.syvonia.qyc.ui.view.placeholder.PhConstraintLayout;

/**
 * Binding of activity_soc (Impl: ProfileStatisticsBindingImpl), in the form the binding compiler generates.
 */
public abstract class ActivitySocBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and is final, so a reference taken from
   * the binding stays the same for the binding's lifetime.
   */
  @NonNull
  public final SelectorButton btnB2c;

  @NonNull
  public final SelectorButton btnMyPromotersLabel;

  /**
   * Both placeholder containers are typed PhConstraintLayout, so code reaching them through the
   * binding gets that class's methods without a cast.
   */
  @NonNull
  public final PhConstraintLayout phA2bContainer;

  @NonNull
  public final PhConstraintLayout phStatisticsContainer;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Declared as a ConstraintLayout, so it is a container; visibility set on it applies to the
   * whole group of views inside it.
   */
  @NonNull
  public final ConstraintLayout btnAddPromotersLabel;

  @NonNull
  public final TitleBarView cvTitleBar;

  @NonNull
  public final TextView tvBackStoreIncomeLabel;

  @NonNull
  public final TextView tvClueBackShopMonthAwardDesc;

  @NonNull
  public final TextView tvClueBackShopTotalAwardDesc;

  @NonNull
  public final TextView tvBackStoreLabel;

  @NonNull
  public final TextView tvClueBackShopMonthCount;

  @NonNull
  public final TextView tvBackStoreMonthNumLabel;

  @NonNull
  public final TextView tvClueBackShopTotalCount;

  @NonNull
  public final TextView tvClueLabel;

  @NonNull
  public final TextView tvClueMonthCount;

  @NonNull
  public final TextView tvClueMonthNumLabel;

  @NonNull
  public final TextView tvClueTotalCount;

  @NonNull
  public final TextView tvIncrementPromoteTodayCount;

  @NonNull
  public final TextView tvMyPromotersDayNumLabel;

  @NonNull
  public final TextView tvA2bTitle;

  @NonNull
  public final DrawableTextView dtvA2bEntry;

  @NonNull
  public final TextView tvIncrementPromoteTotalCount;

  @NonNull
  public final TextView tvMyPullNewLabel;

  /**
   * tvB2cLabel, dtvA2bEntry and btnTouchLabel are declared as DrawableTextView, unlike the plain
   * TextView fields around them.
   */
  @NonNull
  public final DrawableTextView tvB2cLabel;

  @NonNull
  public final DrawableTextView btnTouchLabel;

  @NonNull
  public final TextView tvAwardDesc;

  @NonNull
  public final TextView tvRecruitTips;

  @NonNull
  public final TextView tvTouchLabel;

  @NonNull
  public final TextView tvUserTouchMonthCount;

  @NonNull
  public final TextView tvTouchMonthNumLabel;

  @NonNull
  public final TextView tvUserTouchTotalCount;

  /**
   * These four are plain View fields, so through the binding they offer only View methods such as
   * visibility and layout parameters.
   */
  @NonNull
  public final View viewA2bLine;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewMyPromotersLine;

  @Bindable
  protected InviteStatisticsViewModel mViewModel;

  protected ActivitySocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton btnB2c,
      SelectorButton btnMyPromotersLabel,
      PhConstraintLayout phA2bContainer,
      PhConstraintLayout phStatisticsContainer,
      LoadingView loadingView,
      ConstraintLayout btnAddPromotersLabel,
      TitleBarView cvTitleBar,
      TextView tvBackStoreIncomeLabel,
      TextView tvClueBackShopMonthAwardDesc,
      TextView tvClueBackShopTotalAwardDesc,
      TextView tvBackStoreLabel,
      TextView tvClueBackShopMonthCount,
      TextView tvBackStoreMonthNumLabel,
      TextView tvClueBackShopTotalCount,
      TextView tvClueLabel,
      TextView tvClueMonthCount,
      TextView tvClueMonthNumLabel,
      TextView tvClueTotalCount,
      TextView tvIncrementPromoteTodayCount,
      TextView tvMyPromotersDayNumLabel,
      TextView tvA2bTitle,
      DrawableTextView dtvA2bEntry,
      TextView tvIncrementPromoteTotalCount,
      TextView tvMyPullNewLabel,
      DrawableTextView tvB2cLabel,
      DrawableTextView btnTouchLabel,
      TextView tvAwardDesc,
      TextView tvRecruitTips,
      TextView tvTouchLabel,
      TextView tvUserTouchMonthCount,
      TextView tvTouchMonthNumLabel,
      TextView tvUserTouchTotalCount,
      View viewA2bLine,
      View viewLine1,
      View viewLine2,
      View viewMyPromotersLine) {
    // The base class gets the root and the slot count before any field is set, so it cannot see
    // the views during its own construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnB2c = btnB2c;
    this.btnMyPromotersLabel = btnMyPromotersLabel;
    this.phA2bContainer = phA2bContainer;
    this.phStatisticsContainer = phStatisticsContainer;
    this.loadingView = loadingView;
    this.btnAddPromotersLabel = btnAddPromotersLabel;
    this.cvTitleBar = cvTitleBar;
    this.tvBackStoreIncomeLabel = tvBackStoreIncomeLabel;
    this.tvClueBackShopMonthAwardDesc = tvClueBackShopMonthAwardDesc;
    this.tvClueBackShopTotalAwardDesc = tvClueBackShopTotalAwardDesc;
    this.tvBackStoreLabel = tvBackStoreLabel;
    this.tvClueBackShopMonthCount = tvClueBackShopMonthCount;
    this.tvBackStoreMonthNumLabel = tvBackStoreMonthNumLabel;
    this.tvClueBackShopTotalCount = tvClueBackShopTotalCount;
    this.tvClueLabel = tvClueLabel;
    this.tvClueMonthCount = tvClueMonthCount;
    this.tvClueMonthNumLabel = tvClueMonthNumLabel;
    this.tvClueTotalCount = tvClueTotalCount;
    this.tvIncrementPromoteTodayCount = tvIncrementPromoteTodayCount;
    this.tvMyPromotersDayNumLabel = tvMyPromotersDayNumLabel;
    this.tvA2bTitle = tvA2bTitle;
    this.dtvA2bEntry = dtvA2bEntry;
    this.tvIncrementPromoteTotalCount = tvIncrementPromoteTotalCount;
    this.tvMyPullNewLabel = tvMyPullNewLabel;
    this.tvB2cLabel = tvB2cLabel;
    this.btnTouchLabel = btnTouchLabel;
    this.tvAwardDesc = tvAwardDesc;
    this.tvRecruitTips = tvRecruitTips;
    this.tvTouchLabel = tvTouchLabel;
    this.tvUserTouchMonthCount = tvUserTouchMonthCount;
    this.tvTouchMonthNumLabel = tvTouchMonthNumLabel;
    this.tvUserTouchTotalCount = tvUserTouchTotalCount;
    this.viewA2bLine = viewA2bLine;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewMyPromotersLine = viewMyPromotersLine;
  }

  /**
   * It is abstract, so each concrete binding decides how a new view model is stored and which
   * views it rebinds; the parameter accepts null.
   */
  public abstract void setViewModel(@Nullable InviteStatisticsViewModel viewModel);

  @Nullable
  public InviteStatisticsViewModel getViewModel() {
    return mViewModel;
  }
}
