package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Positive-button handler for the call confirmation. It opens the dialer with the captured phone
 * number.
 */
public final class CallConfirmListener implements DialogInterface.OnClickListener {
    public final String val$phone;
    public final boolean val$isShow;
    public final Context val$context;
    public final String val$message;

    public CallConfirmListener(String phone, boolean isShow, Context context, String message) {
        this.val$phone = phone;
        this.val$isShow = isShow;
        this.val$context = context;
        this.val$message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.DialogHelper.dialNumber(DialogUtil.helper, this.val$context, this.val$phone);
        // The dialog may arrive null. Dismissing happens only when one is passed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
