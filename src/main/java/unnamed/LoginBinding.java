/*
 * Holds the login layout's views (a sign-out button, the input view, and the title, protocol,
 * version and WeChat-login texts) plus its bindable LoginViewModel. A concrete subclass fills the
 * final fields through the constructor and implements setViewModel, whose value getViewModel reads
 * back from mViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.ui.view.LoginInputView;

/**
 * Binding of activity_login, in the form the binding compiler generates.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton btnLogout;

  @NonNull
  public final LoginInputView cvLoginInputView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserProtocol;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final DrawableTextView tvWechatLoginBtn;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The ViewDataBinding arguments come first; the view arguments then follow the same order as the
   * fields.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton btnLogout, LoginInputView cvLoginInputView, TextView tvTitle,
      TextView tvUserProtocol, TextView tvVersion, DrawableTextView tvWechatLoginBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.cvLoginInputView = cvLoginInputView;
    this.tvTitle = tvTitle;
    this.tvUserProtocol = tvUserProtocol;
    this.tvVersion = tvVersion;
    this.tvWechatLoginBtn = tvWechatLoginBtn;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    // Returns null until a view model has been set.
    return mViewModel;
  }
}
