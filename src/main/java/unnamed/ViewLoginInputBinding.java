/*
 * Declares the login input's views and its one bindable variable, the BaseLoginViewModel. The
 * generated implementation fills the view fields through the constructor and rebinds the text and
 * click handling when setViewModel runs.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_login_input, in the form the binding compiler generates.
 */
public abstract class ViewLoginInputBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * Bound by id only. It gets no expression from the binding.
   */
  @NonNull
  public final FrameLayout flPhoneClear;

  /**
   * Once a view model is set, its click goes to viewModel.sendVerifyCode.
   */
  @NonNull
  public final TextView tvGetCodeBtn;

  /**
   * The click and text listeners read this at the moment of each event, so swapping it redirects
   * later input.
   */
  @Bindable
  protected BaseLoginViewModel mViewModel;

  protected ViewLoginInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode, EditText etPhone, FrameLayout flPhoneClear, TextView tvGetCodeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.flPhoneClear = flPhoneClear;
    this.tvGetCodeBtn = tvGetCodeBtn;
  }

  public abstract void setViewModel(@Nullable BaseLoginViewModel viewModel);

  @Nullable
  public BaseLoginViewModel getViewModel() {
    // Null until setViewModel has run.
    return mViewModel;
  }
}
