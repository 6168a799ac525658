// Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent's TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC),
// whose native renderer can't load off a device: a plain view that the TRTCCloud stand-in renders nothing into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
