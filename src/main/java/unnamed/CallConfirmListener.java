/*
 * Positive-button handler for the call confirmation dialog: on click it opens the dialer for the
 * stored phone number through DialogUtil's shared helper, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class CallConfirmListener implements DialogInterface.OnClickListener {
    public final String phone;
    public final boolean isShow;
    public final Context context;
    public final String message;

    public CallConfirmListener(String phone, boolean isShow, Context context, String message) {
        this.phone = phone;
        this.isShow = isShow;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.DialogHelper.dialNumber(DialogUtil.helper, this.context, this.phone);
        // The dialer is started before dismissal, and a null dialog only skips the dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
