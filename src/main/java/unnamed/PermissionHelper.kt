/*
 * Static helpers for Android runtime permissions: state checks for overlay, auto-start and
 * notifications, intents that open settings screens, and a request flow built on RxPermissions.
 * requestPermissions returns at once when every permission is already granted. Otherwise it
 * subscribes a PermissionResultCallback, which forwards each result to the caller and then reports
 * a sampling event. The dialog functions show a confirm dialog whose positive button opens the
 * MIUI permission editor on MIUI and otherwise the app details screen, falling back to general
 * settings. Activity and Fragment variants mirror each other, and a non-null requestCode switches
 * startActivity to startActivityForResult.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.lang.reflect.Method

/**
 * 专门处理权限申请的类
 */
class PermissionHelper {
    companion object {

        /**
         * 跳转某个应用的详情界面
         */
        private fun createAppDetailsIntent(packageName: String): Intent {
            // The action string is the app details settings action, and the data URI is "package:"
            // followed by the package name. FLAG_ACTIVITY_NEW_TASK lets the intent start from a
            // non-activity context as well.
            return Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", packageName, null)
            }
        }

        /**
         * 跳转系统设置界面
         */
        private fun createGeneralSettingsIntent(): Intent {
            return Intent(Settings.ACTION_SETTINGS)
        }

        /**
         * 将权限列表拼接为以 | 分隔的 String
         */
        private fun buildPermissionString(vararg permissions: String): String {
            // Each mapped name is followed by "|" and the trailing one is cut off, so CAMERA and
            // ACCESS_FINE_LOCATION give "camera|location".
            val result = StringBuilder()
            permissions.forEach {
                result.append(PermissionNameMapper.mapPermissionToName(it))
                result.append("|")
            }
            // At least one permission is needed here, since substring(0, -1) would throw. An empty
            // array never reaches this point because requestPermissions returns early for it.
            return result.toString().substring(0, result.toString().length - 1)
        }

        /**
         * 前往 MIUI 的权限设置界面
         */
        private fun openMiuiPermissionEditor(activity: Activity, requestCode: Int? = null) {
            // Any Exception, such as no activity handling the MIUI action on this device, is
            // swallowed and nothing opens.
            try {
                val intent = Intent()
                intent.action = "miui.intent.action.APP_PERM_EDITOR"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.putExtra("extra_pkgname", activity.packageName)
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        /**
         * Fragment 版本的前往 MIUI 的权限设置界面
         */
        private fun openMiuiPermissionEditorFromFragment(fragment: Fragment, requestCode: Int? = null) {
            try {
                val intent = Intent()
                intent.action = "miui.intent.action.APP_PERM_EDITOR"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Without a context the package extra is null.
                intent.putExtra("extra_pkgname", fragment.context?.packageName)
                if (requestCode != null) {
                    fragment.startActivityForResult(intent, requestCode)
                } else {
                    fragment.startActivity(intent)
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        /**
         * 打开应用详情界面，低版本或失败时打开系统设置界面
         */
        private fun openAppDetailsOrSettings(activity: Activity, requestCode: Int? = null) {
            // Up to API 22 the general settings screen opens directly. From API 23 the app details
            // screen is tried first, and general settings open only if starting it throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = createGeneralSettingsIntent()
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivity(intent)
                }
            } else {
                try {
                    val appDetailsIntent = createAppDetailsIntent(activity.packageName)
                    if (requestCode != null) {
                        activity.startActivityForResult(appDetailsIntent, requestCode)
                    } else {
                        activity.startActivity(appDetailsIntent)
                    }
                } catch (e: Exception) {
                    val intent = createGeneralSettingsIntent()
                    if (requestCode != null) {
                        activity.startActivityForResult(intent, requestCode)
                    } else {
                        activity.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Fragment 版本的打开应用详情界面，低版本或失败时打开系统设置界面
         */
        private fun openAppDetailsOrSettingsFromFragment(fragment: Fragment, requestCode: Int? = null) {
            // Uses the same version split and fallback as openAppDetailsOrSettings, with the calls
            // going through the fragment.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = createGeneralSettingsIntent()
                if (requestCode != null) {
                    fragment.startActivityForResult(intent, requestCode)
                } else {
                    fragment.startActivity(intent)
                }
            } else {
                try {
                    // If the fragment has no context, the !! throws a NullPointerException. The
                    // catch below falls back to the general settings screen, except for a fragment
                    // that has left its activity, which can start no screen.
                    val appDetailsIntent = createAppDetailsIntent(fragment.context?.packageName!!)
                    if (requestCode != null) {
                        fragment.startActivityForResult(appDetailsIntent, requestCode)
                    } else {
                        fragment.startActivity(appDetailsIntent)
                    }
                } catch (e: Exception) {
                    if (!fragment.isAdded) return
                    val intent = createGeneralSettingsIntent()
                    if (requestCode != null) {
                        fragment.startActivityForResult(intent, requestCode)
                    } else {
                        fragment.startActivity(intent)
                    }
                }
            }
        }

        /**
         * 是否获取悬浮窗权限
         */
        fun canDrawOverlays(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 低于Android M，返回true
                true
            } else {
                Settings.canDrawOverlays(context)
            }
        }

        /**
         * 通过 AppOpsManager 检查编号 10021 的操作是否被允许
         */
        fun isAutoStartAllowed(context: Context): Boolean {
            // The int-op overload of checkOpNoThrow is looked up by reflection. Any failure, such
            // as the method being absent or the result not being an Int, yields false.
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            return try {
                val method: Method = ops.javaClass.getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                val result = method.invoke(ops, 10021, Process.myUid(), context.packageName)
                AppOpsManager.MODE_ALLOWED == result as Int
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 通知是否已开启
         */
        fun isNotificationEnabled(context: Context): Boolean {
            return NotificationManagerCompat.from(context.applicationContext).areNotificationsEnabled()
        }

        /**
         * 跳转悬浮窗权限授权
         */
        fun openOverlaySettings(activity: Activity) {
            // Below M nothing opens, in line with canDrawOverlays, which reports true there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}")
                )
                activity.startActivity(intent)
            }
        }

        /**
         * 跳转通知权限授权
         */
        fun openNotificationSettings(activity: Activity) {
            // From API 26 the app's own notification settings open, with both the package extra
            // and an "app_uid" extra. Below that, app details or general settings open, with no
            // request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    putExtra("app_uid", activity.applicationInfo.uid)
                }
                activity.startActivity(intent)
            } else {
                openAppDetailsOrSettings(activity)
            }
        }

        /**
         * 请求权限看是否开启，没有开启则提示
         * @param callback 请求权限的结果回调
         */
        @JvmStatic
        @SuppressLint("CheckResult")
        fun requestPermissions(
            fullClassName: String,
            rxPermissions: RxPermissions,
            permissions: Array<String>,
            callback: (permission: Permission) -> Unit
        ) {

            // 检查权限是否都已获取
            val allGranted = permissions.all { rxPermissions.isGranted(it) }

            // An empty array also lands here, because all() is true for it. The callback gets the
            // permission name only for a single permission, otherwise null, with granted true. No
            // request is made and no sampling event is reported.
            if (allGranted) {
                callback(Permission(if (permissions.size == 1) permissions[0] else null, true))
                return
            }

            // requestEach emits one Permission per requested permission, so the callback and the
            // report run once for each. The Disposable from subscribe is dropped, which the
            // CheckResult suppression covers.
            rxPermissions.requestEach(*permissions).subscribe(
                PermissionResultCallback(
                    callback,
                    fullClassName,
                    permissions
                )
            )
        }

        /**
         * The same request, with the permissions passed one by one.
         */
        @JvmStatic
        @JvmName("requestEachPermission")
        fun requestPermissions(
            fullClassName: String,
            rxPermissions: RxPermissions,
            vararg permissions: String,
            callback: (permission: Permission) -> Unit
        ) = requestPermissions(fullClassName, rxPermissions, arrayOf(*permissions), callback)

        /**
         * 展示前往权限设置界面的提示框
         */
        @JvmStatic
        fun showActivityPermissionDialog(activity: Activity,
                                         perType: String,
                                         requestCode: Int? = null,
                                         listener: DialogInterface.OnClickListener? = null
        ) {
            // The negative button uses the caller's listener or, failing that, only dismisses.
            // Back and outside touches cannot close the dialog, so the user must pick a button.
            ConfirmDialogBuilder.Builder(activity)
                .setMessage("请开启\"$perType\"权限")
                .setPositiveButton("去开启", GoSettingsClickListener(activity, requestCode))
                .setNegativeButton("关闭", listener ?: DismissClickListener)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create().show()
        }

        /**
         * Fragment 版本的展示前往权限设置界面的提示框
         */
        @JvmStatic
        fun showFragmentPermissionDialog(fragment: Fragment,
                                         perType: String,
                                         requestCode: Int? = null,
                                         listener: DialogInterface.OnClickListener? = null
        ) {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            val activity = fragment.requireActivity()
            ConfirmDialogBuilder.Builder(activity)
                .setMessage("请开启\"$perType\"权限")
                .setPositiveButton("去开启", GoFragmentSettingsClickListener(fragment, requestCode))
                .setNegativeButton("关闭", listener ?: DismissFragmentClickListener)
                .setCancelable(false)
                .create().show()
        }

        /**
         * 关闭按钮
         */
        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        /**
         * 前往设置界面的按钮
         */
        private class GoSettingsClickListener(
            private val activity: Activity,
            private val requestCode: Int? = null
        ) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The dialog is dismissed before navigating, so it does not remain on screen
                // behind the settings page.
                dialog.dismiss()
                // The MIUI path swallows its own failures, while the other path falls back to
                // general settings.
                if (RomUtils.isMiui()) {
                    openMiuiPermissionEditor(activity, requestCode)
                } else {
                    openAppDetailsOrSettings(activity, requestCode)
                }
            }
        }

        /**
         * 关闭按钮
         */
        private object DismissFragmentClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        /**
         * Fragment 版本的前往设置界面的按钮
         */
        private class GoFragmentSettingsClickListener(
            private val fragment: Fragment,
            private val requestCode: Int? = null
        ) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                if (RomUtils.isMiui()) {
                    openMiuiPermissionEditorFromFragment(fragment, requestCode)
                } else {
                    openAppDetailsOrSettingsFromFragment(fragment, requestCode)
                }
            }
        }

        /**
         * 权限结果回调
         */
        private class PermissionResultCallback(
            private val callback: (permission: Permission) -> Unit,
            private val fullClassName: String,
            private val permissions: Array<String>
        ) : Consumer<Permission> {
            /**
             * The caller's callback runs before the report. perParam always lists every requested
             * permission, not just the one in this result: a camera result from a camera and
             * location request reports "camera|location".
             */
            override fun accept(permission: Permission) {
                callback(permission)
                val granted = permission.granted
                val perParam = buildPermissionString(*permissions)
                val resultParam =
                    if (granted) "agree" else if (!granted && !permission.shouldShowRequestPermissionRationale) "rejectAndNoRemind" else "reject"
                SamplingHelper.reportSamplingWithParams(
                    fullClassName, "apply_permission",
                    "permission" to perParam, "result" to resultParam
                )
            }
        }

        /**
         * 权限名称的映射
         */
        private object PermissionNameMapper {
            fun mapPermissionToName(permission: String): String {
                // Only these three permissions get short names. Any other is reported as its full
                // permission string, for example android.permission.RECORD_AUDIO unchanged.
                return when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> "location"
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> "sdCard"
                    Manifest.permission.CAMERA -> "camera"
                    else -> permission
                }
            }
        }
    }

}
