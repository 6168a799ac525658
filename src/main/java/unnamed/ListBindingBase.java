/*
 * Holds the views of a list layout and its bindable view model: a root constraint layout, the
 * FamiliarRecyclerView list, a group, two guidelines, an empty-state layout, a progress bar, an
 * error text and two label texts. A concrete subclass passes each view to the constructor, which
 * stores it in a final field. The subclass also implements setViewModel, the only declared way to
 * give the binding its ListViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

/**
 * Binding of fragment_home_module_common_top (impl ListStatusBinding), in the generated form.
 */
public abstract class ListBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FamiliarRecyclerView rvList;

  @NonNull
  public final Group groupList;

  @NonNull
  public final Guideline guidelineSize1Label;

  @NonNull
  public final Guideline guidelineSize2Label;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSize2Label;

  @NonNull
  public final TextView tvSize1Label;

  @Bindable
  protected ListViewModel mViewModel;

  protected ListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, FamiliarRecyclerView rvList, Group groupList, Guideline guidelineSize1Label,
      Guideline guidelineSize2Label, LinearLayout llEmpty, ProgressBar pbLoading, TextView tvError,
      TextView tvSize2Label, TextView tvSize1Label) {
    // Passes the binding component, the inflated root and the count of observed local fields up to
    // ViewDataBinding before any view field is filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.rvList = rvList;
    this.groupList = groupList;
    this.guidelineSize1Label = guidelineSize1Label;
    this.guidelineSize2Label = guidelineSize2Label;
    this.llEmpty = llEmpty;
    this.pbLoading = pbLoading;
    this.tvError = tvError;
    this.tvSize2Label = tvSize2Label;
    this.tvSize1Label = tvSize1Label;
  }

  public abstract void setViewModel(@Nullable ListViewModel viewModel);
}
