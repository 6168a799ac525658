/*
 * Static entry points for call dialogs and time formatting, each forwarding to one shared
 * DialogHelper. Confirming a call or tapping a list entry ends in dial, which opens the system
 * dialer prefilled with a tel: URI instead of placing the call. Times are epoch milliseconds
 * rendered in the device's default time zone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.syvonia.qyc.base.bean.CustomDialogItemInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.joda.time.ReadableDateTime;
import org.joda.time.base.AbstractInstant;

public final class DialogUtil {
    /**
     * The listener classes also reach dial through this instance via dialNumber.
     */
    public static final DialogHelper helper = new DialogHelper((DefaultConstructorMarker) null);

    @JvmStatic
    public static final void showCallConfirmDialog(@NotNull Context context, @Nullable String name, @Nullable String mobile, boolean isShowConfirm) {
        helper.showCallConfirmDialog(context, name, mobile, isShowConfirm);
    }

    @JvmStatic
    public static final void showItemDialog(@NotNull Context context, @Nullable List<String> items) {
        helper.showItemListDialog(context, items);
    }

    @JvmStatic
    @NotNull
    public static final String formatDateTime(long time) {
        return helper.formatDateTime(time);
    }

    @JvmStatic
    @NotNull
    public static final String formatRelativeTime(long time) {
        return helper.formatRelativeTime(time);
    }

    public static final class DialogHelper {

        public DialogHelper() {
        }

        public DialogHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Static bridge letting the listener classes reach the private dial method of a given
         * helper.
         */
        public static final void dialNumber(DialogHelper dialogHelper, Context context, String phone) {
            dialogHelper.dial(context, phone);
        }

        private final void dial(Context context, String phone) {
            // ACTION_DIAL only prefills the number; the user must still press call, so no call
            // permission is needed here.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }

        @JvmStatic
        @NotNull
        public final String formatDateTime(long time) {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }

        @JvmStatic
        @NotNull
        public final String formatRelativeTime(long time) {
            Date date = new Date(time);
            ReadableDateTime today = new DateTime();
            // Midnight starting the current day in the default zone; yesterday is the day before
            // it and today ends one day after it.
            DateTime todayStart = new DateTime(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), 0, 0, 0);
            AbstractInstant todayEnd = todayStart.plusDays(1);
            AbstractInstant yesterDayStart = todayStart.minusDays(1);
            // Both bounds are exclusive, so an instant exactly at today's midnight fails here and
            // also fails the yesterday test, falling to the full date; e.g. 09:30 today gives
            // 09:30, 09:30 yesterday gives 昨天 09:30, and earlier dates give yyyy-MM-dd HH:mm.
            if (date.after(todayStart.toDate()) && date.before(todayEnd.toDate())) {
                return new DateTime(date).toString("HH:mm");
            } else if (!date.after(yesterDayStart.toDate()) || !date.before(todayStart.toDate())) {
                return new DateTime(date).toString("yyyy-MM-dd HH:mm");
            } else {
                return "昨天 " + new DateTime(date).toString("HH:mm");
            }
        }

        @JvmStatic
        public final void showCallConfirmDialog(@NotNull Context context, @Nullable String message, @Nullable String phone, boolean isShow) {
            // A null phone shows nothing and dials nothing.
            if (phone != null) {
                // With isShow false the dialer opens at once without any confirmation.
                if (!isShow) {
                    helper.dial(context, phone);
                    return;
                }
                ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(context);
                if (message == null) {
                    // Without a name the dialog shows the phone number itself.
                    message = phone;
                }
                // Cancel only dismisses, while the positive button dials through
                // CallConfirmListener and then dismisses.
                builder.setMessage(message, false).setNegativeButton("取消", CancelClickListener.INSTANCE).setPositiveButton("拔打", new CallConfirmListener(phone, isShow, context, message)).create().show();
            }
        }

        /**
         * Default-argument bridge: bit 8 of mask marks the fourth argument as omitted, making
         * isShow default to true; obj is ignored.
         */
        public static void showCallConfirmDialog$default(DialogHelper dialogHelper, Context context, String message, String phone, boolean isShow, int mask, Object obj) {
            if ((mask & 8) != 0) {
                isShow = true;
            }
            dialogHelper.showCallConfirmDialog(context, message, phone, isShow);
        }

        @JvmStatic
        public final void showItemListDialog(@NotNull Context context, @Nullable List<String> items) {
            // A null or empty list shows no dialog.
            if (items != null && (!items.isEmpty())) {
                List<CustomDialogItemInfo> dialogItems = new ArrayList<>();
                for (String item : items) {
                    // Each entry's listener dials that entry's own text, so tapping an entry calls
                    // the number it displays.
                    dialogItems.add(new CustomDialogItemInfo(item, new DialItemListener(item, dialogItems, context)));
                }
                // The builder takes an array, so the collected entries are copied into one in list
                // order.
                new CustomDialog.Builder(context).setItems(dialogItems.toArray(new CustomDialogItemInfo[0])).create().show();
            }
        }
    }
}
