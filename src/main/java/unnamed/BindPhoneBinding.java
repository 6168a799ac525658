/*
 * An abstract data-binding class for the bind-phone layout. It holds the bind button, the
 * phone-and-code input and the user-protocol text as final view fields. It also keeps the view
 * model, which the concrete subclass's setViewModel stores and getViewModel returns.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.ui.view.LoginInputView;

/**
 * Binding of activity_bind_phone, in the form the binding compiler generates.
 */
public abstract class BindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton btnBind;

  @NonNull
  public final LoginInputView cvLoginInputView;

  @NonNull
  public final TextView tvUserProtocol;

  /**
   * This is Bindable, so a new value lets the binding re-evaluate its expressions. It stays null
   * until setViewModel is called.
   */
  @Bindable
  protected BindPhoneViewModel mViewModel;

  protected BindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton btnBind, LoginInputView cvLoginInputView, TextView tvUserProtocol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.cvLoginInputView = cvLoginInputView;
    this.tvUserProtocol = tvUserProtocol;
  }

  public abstract void setViewModel(@Nullable BindPhoneViewModel viewModel);

  @Nullable
  public BindPhoneViewModel getViewModel() {
    return mViewModel;
  }
}
