/*
 * Declares the title bar's views and its three bindable variables. The generated implementation
 * passes the inflated views in through the protected constructor and overrides the setters to
 * update the views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_title_bar (base module), in the form the binding compiler generates.
 */
public abstract class TitleBarBinding extends ViewDataBinding {
  /**
   * Back button container. The implementation sets it to GONE when mIsHideLeftBtn is true.
   */
  @NonNull
  public final FrameLayout ivBack;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout llRightBtnContainer;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mTitleText;

  /**
   * true hides ivBack, false shows it.
   */
  @Bindable
  protected boolean mIsHideLeftBtn;

  /**
   * true shows the bottom line view, false hides it.
   */
  @Bindable
  protected boolean mIsShowBottomLine;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The implementation
   * passes 0 because it watches none.
   */
  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout ivBack, ImageView ivLeft, LinearLayout llRightBtnContainer, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivLeft = ivLeft;
    this.llRightBtnContainer = llRightBtnContainer;
    this.tvTitle = tvTitle;
  }

  public abstract void setTitleText(@Nullable String titleText);

  public abstract void setIsHideLeftBtn(boolean isHideLeftBtn);

  public abstract void setIsShowBottomLine(boolean isShowBottomLine);
}
