package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_add_dm, in the form the binding compiler generates (the screen finds its
 * views by id).
 */
public abstract class AddDMBinding extends ViewDataBinding {
  @Bindable
  protected AddDMViewModel mViewModel;

  protected AddDMBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable AddDMViewModel viewModel);
}
