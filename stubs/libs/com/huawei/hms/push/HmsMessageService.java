// Stand-in for Huawei HMS Push's com.huawei.hms.push.HmsMessageService (HMS is served only from Huawei's own
// repository). The service the app subclasses: a start intent carrying EXTRA_TOKEN hands a new token to
// onNewToken, as HMS does when it issues one.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String EXTRA_TOKEN = "token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
