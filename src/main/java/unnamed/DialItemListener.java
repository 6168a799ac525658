/*
 * Click handler for one entry of the item-list dialog: it dials the entry's own text as a phone
 * number through DialogUtil's shared helper, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public final class DialItemListener implements DialogInterface.OnClickListener {
    public final String item;
    public final List items;
    public final Context context;

    public DialItemListener(String item, List items, Context context) {
        this.item = item;
        this.items = items;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtil.DialogHelper.dialNumber(DialogUtil.helper, this.context, this.item);
        dialog.dismiss();
    }
}
