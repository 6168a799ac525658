/*
 * Manages push registration for a signed-in user through JPush, with an extra Huawei token path on
 * Huawei ROMs. initPush starts the SDK, with debug mode on for any api mode other than RELEASE.
 * initUserPush then binds the user's id as the alias, and stopPush undoes that binding. userInit
 * and currentAlias are state shared across these calls, so only one user is bound at a time until
 * stopPush clears them. Huawei tokens reach the server from two sources, a broadcast and a direct
 * request, and both uploads ignore failures.
 */
package cn.syvonia.qyc.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import cn.syvonia.qyc.base.enums.ApiModeEnum
import cn.jpush.android.api.JPushInterface
import com.huawei.hms.aaid.HmsInstanceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseUrlManager
import unnamed.LogHelper
import unnamed.LoginManager
import unnamed.RomUtils
import unnamed.UserRepository

object PushHelper {

    /**
     * Other code can read this but only this object writes it: initUserPush sets it to the
     * hyphen-stripped uid and stopPush sets it back to null.
     */
    var currentAlias: String? = null // <当前的别名>
        private set

    private var userInit: Boolean = false // <是否已完成用户推送初始化>

    fun initPush(context: Context) {
        LogHelper.i(TAG, "init()")
        val apiMode = BaseUrlManager.getCurrentApiMode()
        LogHelper.i(TAG, "apiMode：$apiMode")
        JPushInterface.setDebugMode(apiMode != ApiModeEnum.RELEASE)
        JPushInterface.init(context)
    }

    /**
     * 初始化用户推送
     */
    fun initUserPush(context: Context, uid: String) {
        // Hyphens are removed before the uid is used as the alias, for example "a1-b2-c3" becomes
        // "a1b2c3".
        val finalAlias: String = uid.replace("-", "")
        LogHelper.i(TAG, "initUserPush() finalAlias：" + finalAlias + " _ isUserInit：" + userInit)
        // Only the first uid after start or stopPush is used. A later uid is logged but ignored
        // until stopPush resets userInit.
        if (userInit) return
        currentAlias = finalAlias
        userInit = true
        // Push is resumed before the alias is set, which undoes an earlier stopPush.
        JPushInterface.resumePush(context)
        setPushAlias(context, finalAlias)
        val manufacturer: String = Build.MANUFACTURER
        LogHelper.i(TAG, "manufacturer：$manufacturer")
        if (RomUtils.isHuawei()) {
            LogHelper.i(TAG, "初始化华为推送")
            // Uploads any non-empty token sent with the hw_token extra; the upload runs on the IO
            // dispatcher and its errors are dropped.
            val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val hwPushToken: String? = intent?.extras?.getString("hw_token", null)
                    LogHelper.i(TAG, "HW onReceive() hwPushToken：$hwPushToken _ ${LoginManager.userId()}")

                    if (!TextUtils.isEmpty(hwPushToken)) {
                        GlobalScope.launch(Dispatchers.IO) {
                            try {
                                UserRepository.updateHwPushToken(hwPushToken!!)
                            } catch (e: Exception) {
                                // 上报失败时忽略
                            }
                        }
                    }
                }
            }
            val filter: IntentFilter = IntentFilter()
            filter.addAction("hw_push_update_token_action")
            // The overload with flags exists from Android 13, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(broadcastReceiver, filter)
            }
            // The token request runs on its own thread rather than the caller's; a null token is
            // skipped, and an exception from getToken is logged.
            Thread(object : Runnable {
                override fun run() {
                    try {
                        val token: String? =
                            HmsInstanceId.getInstance(context).getToken("HW_APP_ID_PLACEHOLDER", "HCM")
                        if (token != null) {
                            GlobalScope.launch(Dispatchers.IO) {
                                try {
                                    UserRepository.updateHwPushToken(token)
                                } catch (e: Exception) {
                                    // 上报失败时忽略
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogHelper.e(TAG, "initPush exception，", e)
                    }
                }
            }).start()
        }
    }

    /**
     * initUserPush calls this too, but calling it directly binds a different alias without
     * touching userInit or currentAlias.
     */
    fun setPushAlias(context: Context, alias: String) {
        JPushInterface.setAlias(context, -1, alias)
    }

    /**
     * <停止推送>
     */
    fun stopPush(context: Context) {
        LogHelper.i(TAG, "stopPush()")
        // Clearing the flag is what lets initUserPush accept the next uid.
        userInit = false
        currentAlias = null
        JPushInterface.deleteAlias(context, -2)
        JPushInterface.stopPush(context)

        // Deleting the Huawei token runs off the caller's thread, and failures are only logged, so
        // stopPush returns without waiting on it.
        if (RomUtils.isHuawei()) {
            Thread(object : Runnable {
                override fun run() {
                    try {
                        HmsInstanceId.getInstance(context).deleteToken("HW_APP_ID_PLACEHOLDER", "HCM")
                    } catch (e: Exception) {
                        LogHelper.e(TAG, "stopPush() deleteToken failed.", e)
                    }
                }
            }).start()
        }
    }

    private const val TAG: String = "qyc_push"

}
