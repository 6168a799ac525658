// Stand-in for Transferee's com.hitomi.tilibrary.transfer.TransferConfig (served from JitPack, not Maven Central):
// which picture the viewer shows, the thumbnail it was opened from, the loader and the long-click listener.
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;

public class TransferConfig {

    ImageLoader imageLoader;
    Transferee.OnTransfereeLongClickListener longClickListener;
    ImageView originImageView;
    String sourceUrl;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setOnLongClickListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        public TransferConfig bindImageView(ImageView imageView, String sourceUrl) {
            config.originImageView = imageView;
            config.sourceUrl = sourceUrl;
            return config;
        }
    }
}
