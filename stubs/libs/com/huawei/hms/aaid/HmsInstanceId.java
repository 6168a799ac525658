// Stand-in for Huawei HMS's com.huawei.hms.aaid.HmsInstanceId (served only from Huawei's own repository). The
// push server is not rebuilt: the device issues a random token per app id and scope, keeps it until deleteToken.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HmsInstanceId {

    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public synchronized String getToken(String appId, String scope) {
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String appId, String scope) {
        prefs.edit().remove(appId + "/" + scope).apply();
    }
}
