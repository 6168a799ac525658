/*
 * Data-binding class for one sent-reward list row. The two setters store their value, set a dirty
 * bit and request a rebind. executeBindings later reads and clears those bits under the object
 * lock, computes the display values and writes only the views whose inputs changed. Higher bits
 * are never stored in the field. They are set on a local copy during a pass to record which branch
 * was taken, and only 0x8000 and 0x200 decide later steps. The views come from a twelve-slot array
 * built by mapBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.syvonia.component.common.widget.SelectorButton;
import cn.syvonia.qyc.R;
import cn.syvonia.qyc.base.bean.SentRewardInfo;
import cn.syvonia.qyc.base.bean.VerifierInfo;
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout;

/**
 * Binds one sent-reward row: fills texts, status and verifier views from a SentRewardInfo, and
 * switches the reason line and placeholder with the isPlaceholder flag.
 */
public class SentRewardItemBinding extends ItemSentRewardRecordBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // bit 0: sentRewardInfo changed, bit 1: isPlaceholder changed, bit 2: rebind everything
  public long mDirtyFlags = -1L;

  public SentRewardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Both static tables are null, so mapBindings collects the twelve views without included
    // layouts or an id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public SentRewardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the parent constructor expects, and slot 0 is the root layout.
    super(bindingComponent, root, 0
        , (SelectorButton) bindings[11]
        , (PhRelativeLayout) bindings[0]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        );
    // The tags are cleared so the views do not keep the markers used while mapping.
    this.actionButton.setTag(null);
    this.rootLayout.setTag(null);
    this.verifierIcon.setTag(null);
    this.sentLayout.setTag(null);
    this.carNoText.setTag(null);
    this.channelText.setTag(null);
    this.reasonText.setTag(null);
    this.statusText.setTag(null);
    this.timeText.setTag(null);
    this.nameText.setTag(null);
    this.verifyNoteText.setTag(null);
    this.verifierNameText.setTag(null);
    // Registers this binding on the root view, then invalidateAll schedules the first full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR. Every test in executeBindings masks 0x4 (through 0x5,
        // 0x6 or 0x7), so this one bit makes every section run.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true while any bit is waiting for executeBindings, which resets the field to
        // zero.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 5 and 8 are the same ids the setters pass to notifyPropertyChanged. Any other id returns
    // false, so the caller knows the variable was not handled here.
    if (5 == variableId) {
      setSentRewardInfo((SentRewardInfo) variable);
    }
    else if (8 == variableId) {
      setIsPlaceholder((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSentRewardInfo(@Nullable SentRewardInfo SentRewardInfo) {
    // Only the dirty bit is written under the lock. Observers are notified before the rebind is
    // queued.
    this.mSentRewardInfo = SentRewardInfo;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setIsPlaceholder(boolean IsPlaceholder) {
    // Sets bit 1, which reaches only the placeholder overlay and the reason text.
    this.mIsPlaceholder = IsPlaceholder;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared together, so a setter that runs during this pass sets
      // fresh bits for a later pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SentRewardInfo sentRewardInfo = this.mSentRewardInfo;
    String sentRewardInfoCarNo = null;
    int sendStatusInitViewVISIBLEViewGONE = 0;
    String sentRewardInfoVerifierUsername = null;
    String sentRewardInfoVerifierIcon = null;
    int statusSentColor2e0e0e19MainColor = 0;
    String timeStamp2String = null;
    String sentRewardInfoName = null;
    int sentRewardInfoVerifierNullViewVISIBLEViewGONE = 0;
    String sentRewardInfoChannel = null;
    String sentRewardInfoVerifyNote = null;
    String sendStatus = null;
    int sendStatusSentViewVISIBLEViewGONE = 0;
    String sendStatusString = null;
    String sentRewardRecordReasonLabelNoteString = null;
    boolean expanded = this.mIsPlaceholder;
    String reasonEmpty = null;
    long createTime = 0L;
    VerifierInfo sentRewardInfoVerifier = null;
    String note = null;
    boolean sendStatusInit = false;
    boolean sentRewardInfoNoteNull = false;
    boolean sendStatusSent = false;

    // Runs on an info change or a full rebind. With null info every read keeps its default:
    // createTime 0 is still formatted, and both status checks are false, so the button and the
    // sent layout are hidden.
    if ((dirtyFlags & 0x5L) != 0) {
      if (sentRewardInfo != null) {
        // read sentRewardInfo.createTime
        createTime = sentRewardInfo.getCreateTime();
        // read sentRewardInfo.name
        sentRewardInfoName = sentRewardInfo.getName();
        // read sentRewardInfo.verifier
        sentRewardInfoVerifier = sentRewardInfo.getVerifier();
        // read sentRewardInfo.channel
        sentRewardInfoChannel = sentRewardInfo.getChannel();
        // read sentRewardInfo.carNo
        sentRewardInfoCarNo = sentRewardInfo.getCarNo();
        // read sentRewardInfo.sentStatus
        sendStatus = sentRewardInfo.getSentStatus();
        // read sentRewardInfo.verifyNote
        sentRewardInfoVerifyNote = sentRewardInfo.getVerifyNote();
      }
      // read DialogUtil.formatDateTime(sentRewardInfo.createTime)
      timeStamp2String = DialogUtil.formatDateTime(createTime);
      // read sentRewardInfo.verifier != null
      boolean sentRewardInfoVerifierNull = (sentRewardInfoVerifier) != (null);
      // read sentRewardInfo.sentStatus == "PENDING"
      sendStatusInit = "PENDING".equals(sendStatus);
      // read sentRewardInfo.sentStatus == "APPROVED"
      sendStatusSent = "APPROVED".equals(sendStatus);
      // 0x4000 marks that a verifier is present and 0x2000 that it is absent. Nothing later reads
      // either bit.
      if((dirtyFlags & 0x5L) != 0) {
        if(sentRewardInfoVerifierNull) {
            dirtyFlags |= 0x4000L;
        }
        else {
            dirtyFlags |= 0x2000L;
        }
      }
      // PENDING sets 0x10 and 0x10000, and any other status sets 0x8 and 0x8000. Of these, only
      // 0x8000 is read later.
      if((dirtyFlags & 0x5L) != 0) {
        if(sendStatusInit) {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x10000L;
        }
        else {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x8000L;
        }
      }
      if((dirtyFlags & 0x5L) != 0) {
        if(sendStatusSent) {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x40000L;
        }
        else {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x20000L;
        }
      }
      // 0x8000 means the status is not PENDING; only then is the APPROVED-or-empty text chosen below.
      if((dirtyFlags & 0x8000L) != 0) {
        if(sendStatusSent) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      // Without a verifier, username and icon stay null, so the name text is cleared and loadImage
      // gets null while both views are hidden.
      if (sentRewardInfoVerifier != null) {
        // read sentRewardInfo.verifier.username
        sentRewardInfoVerifierUsername = sentRewardInfoVerifier.getUsername();
        // read sentRewardInfo.verifier.icon
        sentRewardInfoVerifierIcon = sentRewardInfoVerifier.getIcon();
      }
      // read sentRewardInfo.verifier != null ? View.VISIBLE : View.GONE
      sentRewardInfoVerifierNullViewVISIBLEViewGONE = ((sentRewardInfoVerifierNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read sentRewardInfo.sentStatus == "PENDING" ? View.VISIBLE : View.GONE
      sendStatusInitViewVISIBLEViewGONE = ((sendStatusInit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read sentRewardInfo.sentStatus == "APPROVED" ? View.VISIBLE : View.GONE
      sendStatusSentViewVISIBLEViewGONE = (((sendStatusSent)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read sentRewardInfo.sentStatus == "APPROVED" ? @color/color_2e0e0e19 : @color/main_color
      statusSentColor2e0e0e19MainColor = ((sendStatusSent) ? (getColorFromResource(statusText, R.color.color_2e0e0e19)) : (getColorFromResource(statusText, R.color.main_color)));
    }
    // Runs on any change. 0x400 means the placeholder is shown and 0x200 means it is not. Only
    // 0x200 is read, so the note is fetched only when the reason will be visible.
    if ((dirtyFlags & 0x7L) != 0) {
      if((dirtyFlags & 0x7L) != 0) {
        if(expanded) {
            dirtyFlags |= 0x400L;
        }
        else {
            dirtyFlags |= 0x200L;
        }
      }
    }

    if ((dirtyFlags & 0x8000L) != 0) {
      // status text for any status other than "PENDING": the sent label or empty
      if(sendStatusSent) {
        sendStatusString = statusText.getResources().getString(R.string.sent_reward_record_status_sent);
      }
      else {
        // Null info also ends here: sendStatus is null, so 0x8000 is set and the status text
        // becomes empty.
        sendStatusString = "";
      }
    }
    // With null info, note stays null and the check below records it as missing.
    if ((dirtyFlags & 0x200L) != 0) {
      if (sentRewardInfo != null) {
        // read sentRewardInfo.note
        note = sentRewardInfo.getNote();
      }
      // read (sentRewardInfo.note != null)
      sentRewardInfoNoteNull = (note) != (null);
      if((dirtyFlags & 0x200L) != 0) {
          if(sentRewardInfoNoteNull) {
              dirtyFlags |= 0x1000L;
          }
          else {
              dirtyFlags |= 0x800L;
          }
      }
    }
    // Cannot clash with the non-PENDING text above, since 0x8000 is set only when the status is not
    // PENDING.
    if ((dirtyFlags & 0x5L) != 0) {
      // status text for the "PENDING" status
      if(sendStatusInit) {
        sendStatusString = statusText.getResources().getString(R.string.sent_reward_record_status_init);
      }
    }
    // The result is the label text followed directly by the note, with no separator. A null note
    // leaves only the label.
    if ((dirtyFlags & 0x200L) != 0) {
      // read resources.getString(R.string.sent_reward_record_reason_label) + (sentRewardInfo.note, or "" when missing)
      sentRewardRecordReasonLabelNoteString = reasonText.getResources().getString(R.string.sent_reward_record_reason_label) + ((sentRewardInfoNoteNull) ? (note) : (""));
    }
    // This string is built only when 0x200 was set in the same pass, which is the non-placeholder
    // case where it is used.
    if ((dirtyFlags & 0x7L) != 0) {
      // read expanded ? "" : reason label + note
      reasonEmpty = ((expanded) ? ("") : (sentRewardRecordReasonLabelNoteString));
    }

    if ((dirtyFlags & 0x5L) != 0) {
      // The action button shows only for PENDING, the sent layout only for APPROVED; any other status
      // hides both.
      this.actionButton.setVisibility(sendStatusInitViewVISIBLEViewGONE);
      // The verifier icon and name use the same visibility value, so they appear and hide
      // together.
      this.verifierIcon.setVisibility(sentRewardInfoVerifierNullViewVISIBLEViewGONE);
      BindingAdapters.loadImage(this.verifierIcon, sentRewardInfoVerifierIcon);
      this.sentLayout.setVisibility(sendStatusSentViewVISIBLEViewGONE);
      TextViewBindingAdapter.setText(this.carNoText, sentRewardInfoCarNo);
      TextViewBindingAdapter.setText(this.channelText, sentRewardInfoChannel);
      // Mask 0x5 leaves out bit 1, so a change to the placeholder alone does not rewrite these
      // views.
      TextViewBindingAdapter.setText(this.statusText, sendStatusString);
      // One color is used for APPROVED and the main color for every other status, including
      // PENDING and null info.
      this.statusText.setTextColor(statusSentColor2e0e0e19MainColor);
      TextViewBindingAdapter.setText(this.timeText, timeStamp2String);
      TextViewBindingAdapter.setText(this.nameText, sentRewardInfoName);
      TextViewBindingAdapter.setText(this.verifyNoteText, sentRewardInfoVerifyNote);
      TextViewBindingAdapter.setText(this.verifierNameText, sentRewardInfoVerifierUsername);
      this.verifierNameText.setVisibility(sentRewardInfoVerifierNullViewVISIBLEViewGONE);
    }
    // Mask 0x6 means the overlay follows a placeholder change or a full rebind, but not an info
    // change alone.
    if ((dirtyFlags & 0x6L) != 0) {
      this.rootLayout.setPlaceHolderVisible(expanded);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The reason text depends on both inputs, so it uses mask 0x7.
      TextViewBindingAdapter.setText(this.reasonText, reasonEmpty);
    }
  }
}
