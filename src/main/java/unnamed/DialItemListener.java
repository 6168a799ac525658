package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Click handler for one list entry. It keeps the entry text, the full item list and the context
 * used to open the dialer.
 */
public final class DialItemListener implements DialogInterface.OnClickListener {
    public final String val$item;
    public final List val$items;
    public final Context val$context;

    public DialItemListener(String item, List items, Context context) {
        this.val$item = item;
        this.val$items = items;
        this.val$context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens the dialer first and dismisses afterwards, so the dialog is closed even though the
        // dialer is now in front.
        DialogUtil.DialogHelper.dialNumber(DialogUtil.helper, this.val$context, this.val$item);
        dialog.dismiss();
    }
}
