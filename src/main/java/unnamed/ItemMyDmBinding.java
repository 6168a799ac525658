/*
 * Abstract binding for one DM list row: it exposes the placeholder layout and four texts. It
 * declares setters for the row's item, status text, status colour and loading flag, which its
 * subclass implements.
 */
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
public abstract class ItemMyDmBinding extends ViewDataBinding {
  @NonNull
  public final PhRelativeLayout placeholderLayout;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvCarNo;

  @NonNull
  public final DrawableTextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected String mRemark;

  @Bindable
  protected DmInfo mInfo;

  @Bindable
  protected int mTextColor;

  @Bindable
  protected boolean mSelected;

  /**
   * Views are taken in this fixed order and stored unchanged; the subclass supplies them from its
   * bindings array.
   */
  protected ItemMyDmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhRelativeLayout placeholderLayout, TextView tvLocation, TextView tvCarNo,
      DrawableTextView tvStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderLayout = placeholderLayout;
    this.tvLocation = tvLocation;
    this.tvCarNo = tvCarNo;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  /**
   * The two reference setters, statusText and item, accept null, while statusColor and loading
   * take primitives and cannot be null.
   */
  public abstract void setStatusText(@Nullable String statusText);

  public abstract void setItem(@Nullable DmInfo item);

  public abstract void setStatusColor(int statusColor);

  public abstract void setLoading(boolean loading);
}
