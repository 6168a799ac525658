// Stand-in for com.tencent.trtc.TRTCCloudListener of Tencent's TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC):
// the room events that the TRTCCloud stand-in reports.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    /** result > 0: entered, after result ms; result < 0: an error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
