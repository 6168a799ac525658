// Stand-in for Transferee's com.hitomi.tilibrary.transfer.Transferee (served from JitPack, not Maven Central): a
// plain full-screen dialog that shows the configured picture through its loader, starting from the thumbnail's
// drawable. A long click goes to the config's listener, a click closes it; showing and closing are reported.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Transferee {

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show(final OnTransfereeStateChangeListener listener) {
        if (config == null || (dialog != null && dialog.isShowing())) return;
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable placeholder = config.originImageView == null ? null : config.originImageView.getDrawable();
        if (config.imageLoader != null) {
            config.imageLoader.showImage(config.sourceUrl, imageView, placeholder);
        } else {
            imageView.setImageDrawable(placeholder);
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        imageView.setOnClickListener(v -> dialog.dismiss());
        imageView.setOnLongClickListener(v -> {
            if (config.longClickListener == null) return false;
            // The position is always 0 in this stub, which shows one picture, while Transferee
            // passes the index of the long-clicked picture in its list.
            config.longClickListener.onLongClick(imageView, config.sourceUrl, 0);
            return true;
        });
        if (listener != null) {
            dialog.setOnShowListener(d -> listener.onShow());
            dialog.setOnDismissListener(d -> listener.onDismiss());
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, String imageUri, int pos);
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }
}
