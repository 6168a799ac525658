/*
 * Abstract binding for the My fragment layout: it exposes seven views by field, from the logout
 * button and list to the name and phone texts. Setting the UserInfoViewModel is left to the
 * subclass, which fills the two texts and the loading view from that view model.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.base.view.LoadingView;

/**
 * Binding of fragment_my, in the form the binding compiler generates.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton btnLogout;

  @NonNull
  public final FamiliarRecyclerView cvFamiliarRecyclerView;

  @NonNull
  public final LoadingView cvLoadingView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlUserDetailContainer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * The subclass setter writes this field before asking for a rebind; with null, executeBindings
   * passes null to the name, phone and loading bindings.
   */
  @Bindable
  protected UserInfoViewModel mViewModel;

  /**
   * Views are stored in the order they are passed, and the subclass casts each one from its
   * bindings slot to match.
   */
  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton btnLogout, FamiliarRecyclerView cvFamiliarRecyclerView, LoadingView cvLoadingView,
      ImageView ivAvatar, RelativeLayout rlUserDetailContainer, TextView tvName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.cvFamiliarRecyclerView = cvFamiliarRecyclerView;
    this.cvLoadingView = cvLoadingView;
    this.ivAvatar = ivAvatar;
    this.rlUserDetailContainer = rlUserDetailContainer;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);
}
