/*
 * Abstract binding for a spread-clue message row: it keeps the content, time and title texts and
 * an unread-dot view, plus a placeholder flag and a SpreadClueMessageInfo item.
 * ItemSpreadClueBindingImpl stores these values and rebinds when they change.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.qyc.base.bean.SpreadClueMessageInfo;

/**
 * Binding of item_spread_clue, in the form the binding compiler generates.
 */
public abstract class ItemSpreadClueBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * A plain View, toggled between GONE and VISIBLE by the subclass according to the item's read
   * state.
   */
  @NonNull
  public final View viewUnreadDot;

  @Bindable
  protected boolean mIsPlaceholder;

  @Bindable
  protected SpreadClueMessageInfo mItem;

  protected ItemSpreadClueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, TextView tvTime, TextView tvTitle, View viewUnreadDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewUnreadDot = viewUnreadDot;
  }

  public abstract void setIsPlaceholder(boolean isPlaceholder);

  public abstract void setItem(@Nullable SpreadClueMessageInfo item);
}
