package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.DrawableTextView;
import cn.syvonia.qyc.base.bean.DmInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
 * Binding of item_my_dm, in the form the binding compiler generates; ItemMyDmBindingImpl is its Impl.
 */
public abstract class BaseItemBinding2 extends ViewDataBinding {
  @NonNull
  public final PhRelativeLayout placeholderLayout;

  @NonNull
  public final TextView locationContainer;

  @NonNull
  public final TextView carNoView;

  @NonNull
  public final DrawableTextView remark;

  @NonNull
  public final TextView timeContainer;

  @Bindable
  protected String mRemark;

  @Bindable
  protected DmInfo mInfo;

  @Bindable
  protected int mTextColor;

  @Bindable
  protected boolean mSelected;

  protected BaseItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      PhRelativeLayout placeholderLayout, TextView locationContainer, TextView carNoView,
      DrawableTextView remark, TextView timeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderLayout = placeholderLayout;
    this.locationContainer = locationContainer;
    this.carNoView = carNoView;
    this.remark = remark;
    this.timeContainer = timeContainer;
  }

  public abstract void setStatusText(@Nullable String statusText);

  public abstract void setItem(@Nullable DmInfo item);

  public abstract void setStatusColor(int statusColor);

  public abstract void setLoading(boolean loading);
}
