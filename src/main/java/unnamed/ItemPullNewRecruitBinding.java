/*
 * Abstract binding for the recruit item: it keeps the four views passed in at construction and two
 * bindable values, an InviteDocInfo and an actions-hidden flag. ItemPullNewRecruitBindingImpl
 * implements both setters, each of which stores its value and schedules a rebind. The getters
 * return the stored fields unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.base.bean.InviteDocInfo;

/**
 * Binding of item_pull_new_recruit (Impl: ItemPullNewRecruitBindingImpl), in the form the binding compiler
 * generates.
 */
public abstract class ItemPullNewRecruitBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton btnCopy;

  @NonNull
  public final SelectorButton btnShareCircle;

  @NonNull
  public final SelectorButton btnShareLink;

  @NonNull
  public final ImageView ivPic;

  /**
   * Read back through getInfo(); written only by the subclass setter. It may be null, in which
   * case both texts bind as null.
   */
  @Bindable
  protected InviteDocInfo mInfo;

  @Bindable
  protected boolean mActionsHidden;

  /**
   * The views arrive already cast from the binding slots that the subclass constructor maps.
   */
  protected ItemPullNewRecruitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton btnCopy, SelectorButton btnShareCircle, SelectorButton btnShareLink, ImageView ivPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnShareCircle = btnShareCircle;
    this.btnShareLink = btnShareLink;
    this.ivPic = ivPic;
  }

  public abstract void setInfo(@Nullable InviteDocInfo info);

  @Nullable
  public InviteDocInfo getInfo() {
    return mInfo;
  }

  public abstract void setActionsHidden(boolean actionsHidden);

  public boolean getActionsHidden() {
    return mActionsHidden;
  }
}
