// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (JPush/JCore is not served by Maven Central).
// The push server that commands devices is not rebuilt. This keeps the device side: the alias and the stopped
// state, alias results reported to the app's JPushMessageReceiver by broadcast as the SDK does, and
// deliverCustomMessage, the one entry through which a test or a start command hands in a custom message that
// the SDK would broadcast on its arrival.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String TAG = "JPush";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "stopped";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName() + ", stopped=" + isPushStopped(context));
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("resumePush");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("stopPush");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        reportAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        String alias = prefs(context).getString(KEY_ALIAS, null);
        prefs(context).edit().remove(KEY_ALIAS).apply();
        reportAlias(context, sequence, alias);
    }

    /**
     * Delivers a custom message (JSON text) to the app the way the SDK broadcasts one on its arrival. Returns
     * false, delivering nothing, while push is stopped.
     */
    public static boolean deliverCustomMessage(Context context, String message) {
        if (isPushStopped(context)) {
            log("message dropped, push is stopped");
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }

    /** Sends the result of an alias operation to every JPushMessageReceiver subclass the app declares. */
    private static void reportAlias(Context context, int sequence, String alias) {
        Intent result = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) return;
            for (ActivityInfo receiver : info.receivers) {
                if (isPushReceiver(receiver.name)) {
                    context.sendBroadcast(new Intent(result).setClassName(context, receiver.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("no package info: " + e);
        }
    }

    private static boolean isPushReceiver(String className) {
        try {
            return JPushMessageReceiver.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_device_state", Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) Log.d(TAG, message);
    }
}
