// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService (not served by Maven Central): the service
// the app subclasses and declares so the SDK can run in the app's process. The stand-in needs no binder.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
