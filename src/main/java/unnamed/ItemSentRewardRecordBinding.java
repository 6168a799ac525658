/*
 * Abstract binding for the sent-reward record row. Its constructor stores twelve views, among them
 * the action button, the placeholder root, the verifier icon and name, and a group of text fields.
 * The row's data is a SentRewardInfo and an is-placeholder flag. Subclasses implement the two
 * setters, and no getters are declared.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.base.bean.SentRewardInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
 * Binding of item_sent_reward_record (Impl: SentRewardItemBinding), in the form the binding compiler
 * generates. BR ids: 5 info (the reward), 8 isPlaceholder (the row is a placeholder).
 */
public abstract class ItemSentRewardRecordBinding extends ViewDataBinding {
  @NonNull
  public final SelectorButton actionButton;

  @NonNull
  public final PhRelativeLayout rootLayout;

  @NonNull
  public final ImageView verifierIcon;

  @NonNull
  public final LinearLayout sentLayout;

  @NonNull
  public final TextView carNoText;

  @NonNull
  public final TextView channelText;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView verifyNoteText;

  @NonNull
  public final TextView verifierNameText;

  /**
   * Protected and bindable, but with no getter here. Only subclasses and generated binding code
   * read it.
   */
  @Bindable
  protected SentRewardInfo mSentRewardInfo;

  @Bindable
  protected boolean mIsPlaceholder;

  /**
   * The super call receives the local field count, and each of the twelve views is then kept in a
   * public final field in the order given.
   */
  protected ItemSentRewardRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SelectorButton actionButton, PhRelativeLayout rootLayout, ImageView verifierIcon, LinearLayout sentLayout,
      TextView carNoText, TextView channelText, TextView reasonText, TextView statusText, TextView timeText,
      TextView nameText, TextView verifyNoteText, TextView verifierNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
    this.verifierIcon = verifierIcon;
    this.sentLayout = sentLayout;
    this.carNoText = carNoText;
    this.channelText = channelText;
    this.reasonText = reasonText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.nameText = nameText;
    this.verifyNoteText = verifyNoteText;
    this.verifierNameText = verifierNameText;
  }

  /**
   * Implemented by the subclass, which decides what a null value does to the views.
   */
  public abstract void setSentRewardInfo(@Nullable SentRewardInfo sentRewardInfo);

  /**
   * Implemented by the subclass, presumably on the PhRelativeLayout root, though only the subclass
   * shows how.
   */
  public abstract void setIsPlaceholder(boolean isPlaceholder);
}
