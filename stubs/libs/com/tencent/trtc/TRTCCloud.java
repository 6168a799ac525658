// Stand-in for com.tencent.trtc.TRTCCloud of Tencent's TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC), whose
// native engine, camera, microphone and servers can't be had here. It keeps the room state and reports room
// events to the listener on the main looper, as the SDK does; it captures and renders nothing (camera zoom is
// unsupported), and the audio route switches the speakerphone. The server's side is played by the report*
// methods, which a test calls to make a remote user join, leave, turn video on or off, or to raise an error.
package com.tencent.trtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashSet;
import java.util.Set;

public class TRTCCloud {
    /** Reported by onEnterRoom when the room parameters are incomplete. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    private static TRTCCloud instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private TRTCCloudListener listener;
    private boolean inRoom;

    private TRTCCloud(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.main.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        boolean valid = params.sdkAppId != 0 && params.roomId != 0 && !TextUtils.isEmpty(params.userId)
                && !TextUtils.isEmpty(params.userSig);
        inRoom = valid;
        remoteUsers.clear();
        report(l -> l.onEnterRoom(valid ? Math.max(1, SystemClock.elapsedRealtime() - start) : ERR_ROOM_ENTER_FAIL));
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            remoteUsers.clear();
            report(l -> l.onExitRoom(0));
        }
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setSpeakerphoneOn(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setGSensorMode(int mode) {
    }

    public void switchCamera() {
    }

    public boolean isCameraZoomSupported() {
        return false;
    }

    public void setZoom(int distance) {
    }

    /** The server reports that a remote user entered the room. */
    public void reportRemoteUserEnterRoom(String userId) {
        requireRoom();
        if (remoteUsers.add(userId)) {
            report(l -> l.onRemoteUserEnterRoom(userId));
        }
    }

    /** The server reports that a remote user left the room (reason 0: left, 1: timed out, 2: kicked). */
    public void reportRemoteUserLeaveRoom(String userId, int reason) {
        requireRoom();
        if (remoteUsers.remove(userId)) {
            report(l -> l.onRemoteUserLeaveRoom(userId, reason));
        }
    }

    /** The server reports that a remote user in the room turned video on or off. */
    public void reportUserVideoAvailable(String userId, boolean available) {
        requireRoom();
        if (!remoteUsers.contains(userId)) {
            throw new IllegalStateException(userId + " is not in the room");
        }
        report(l -> l.onUserVideoAvailable(userId, available));
    }

    /** The SDK reports an error, e.g. the connection to the server was lost. */
    public void reportError(int errCode, String errMsg) {
        report(l -> l.onError(errCode, errMsg, new Bundle()));
    }

    private void requireRoom() {
        if (!inRoom) {
            throw new IllegalStateException("not in a room");
        }
    }

    private void report(Event event) {
        main.post(() -> {
            if (listener != null) {
                event.to(listener);
            }
        });
    }

    private interface Event {
        void to(TRTCCloudListener listener);
    }
}
