/*
 * Abstract binding for the coupon-category item: it keeps the coupon background image and price
 * text views, plus two bindable values, an InviteCategoryInfo and a loading flag.
 * ItemPullNewUserCategoryBindingImpl implements the setters, which store the value and request a
 * rebind. The getters return the stored fields as they are.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.qyc.base.bean.InviteCategoryInfo;

/**
 * Binding of item_pull_new_user_category (Impl: ItemPullNewUserCategoryBindingImpl), in the form the binding
 * compiler generates.
 */
public abstract class ItemPullNewUserCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCouponBg;

  @NonNull
  public final TextView tvCouponPrice;

  @Bindable
  protected InviteCategoryInfo mItem;

  /**
   * Read back through getLoading(). The subclass binds it to the root's placeholder visibility.
   */
  @Bindable
  protected boolean mLoading;

  protected ItemPullNewUserCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCouponBg, TextView tvCouponPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCouponBg = ivCouponBg;
    this.tvCouponPrice = tvCouponPrice;
  }

  public abstract void setItem(@Nullable InviteCategoryInfo item);

  @Nullable
  public InviteCategoryInfo getItem() {
    return mItem;
  }

  public abstract void setLoading(boolean loading);

  public boolean getLoading() {
    return mLoading;
  }
}
