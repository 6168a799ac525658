/*
 * Stateless helpers live in the companion object of AppUtils: sp/dp/px conversion, duration and
 * file-size text, gamma-aware color blending, package and process lookups, network classification,
 * view measuring, and small UI actions such as toasts and a delayed soft keyboard. Most helpers
 * without a Context parameter read resources or system services through
 * BaseAppApplication.getInstance(), so that instance must exist before they run. No state is
 * shared between calls. The keyboard helper pairs a Timer with a TimerTask that cancels that same
 * Timer once it has run.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Paint
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import cn.syvonia.qyc.BaseAppApplication
import cn.syvonia.qyc.base.enums.NetworkTypeEnum

import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs
import kotlin.math.pow

class AppUtils {
    companion object Helper {

        /**
         * sp转px
         */
        fun spToPx(sp: Float): Float {
            // scaledDensity includes the user's font scale, so 14sp at a scaledDensity of 3.0
            // gives 42px; unlike dpToPx, the result is not rounded.
            val scale = BaseAppApplication.getInstance().resources.displayMetrics.scaledDensity
            return sp * scale
        }


        /**
         * 将毫秒数格式化为：01:00:00
         * @param duration 毫秒
         */
        fun formatDuration(duration: Long): String {
            // Hours never wrap at 24 and leftover milliseconds are dropped. For example, 3,723,000
            // ms gives hour 1, minute 2 and second 3, which prints as "01:02:03".
            var hour: Int = (duration / (60 * 60 * 1000)).toInt()
            var minute = (duration % (60 * 60 * 1000) / (60 * 1000)).toInt()
            var second = (duration % (60 * 60 * 1000) % (60 * 1000) / 1000).toInt()

            var builder = StringBuilder()
            // The hour part is left out entirely when it is zero, so 65,000 ms prints as "01:05".
            // Hours above 99 print with all their digits.
            if (hour > 0) {
                if (hour <= 9) builder.append('0')
                builder.append(hour).append(':')
            }
            builder.append(if (minute <= 9) "0" + minute else minute).append(':')
            builder.append(if (second <= 9) "0" + second else second)

            return builder.toString()
        }

        /**
         * 混合两种颜色
         */
        fun blendColor(ratio: Float, color1: Int, color2: Int): Int {
            // Each channel is scaled to 0..1. Red, green and blue are raised to the power 2.2 to
            // approximate linear light, while alpha stays linear.
            var a1 = ((color1 shr 24) and 0xff) / 255.0f
            var r1 = (((color1 shr 16) and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
            var g1 = (((color1 shr 8) and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
            var b1 = ((color1 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()


            val a2 = ((color2 shr 24) and 0xff) / 255.0f
            val r2 = (((color2 shr 16) and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
            val g2 = (((color2 shr 8) and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
            val b2 = ((color2 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
            // A ratio of 0 keeps color1 and a ratio of 1 gives color2. Blending black and white at
            // 0.5 gives linear 0.5, which converts back to 0.5^(1/2.2) ≈ 0.73, or 186 rather than
            // 128.
            a1 += ratio * (a2 - a1)
            r1 += ratio * (r2 - r1)
            g1 += ratio * (g2 - g1)
            b1 += ratio * (b2 - b1)
            r1 = 255.0f * r1.toDouble().pow(1.0 / 2.2).toFloat()
            g1 = 255.0f * g1.toDouble().pow(1.0 / 2.2).toFloat()
            b1 = 255.0f * b1.toDouble().pow(1.0 / 2.2).toFloat()
            // Alpha is rounded after scaling back to 0..255 and packed into the top byte, then
            // red, green and blue fill the lower three bytes.
            return Math.round(a1 * 255) shl 24 or (Math.round(r1) shl 16) or
                    (Math.round(g1) shl 8) or Math.round(b1)
        }

        /**
         * dp转px
         */
        fun dpToPx(dpValue: Float): Int {
            val density = BaseAppApplication.getInstance().resources.displayMetrics.density
            // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at a
            // density of 2.75 gives 27.5 + 0.5, which becomes 28.
            return (dpValue * density + 0.5f).toInt()
        }

        /**
         * 剔除字符串中汉字和斜杠
         */
        fun removeChineseAndSlash(s: String): String {
            return if (!TextUtils.isEmpty(s)) {
                s.replace("[\u4e00-\u9fa5]".toRegex(), "")
                    .replace("/".toRegex(), "")
            } else {
                ""
            }
        }

        /**
         * 将文件大小转换为字符串
         */
        fun formatFileSize(size:Long):String{
            // Each unit step divides by 1024. Sizes under 1024 bytes print the raw count with
            // "Byte", and 1536 bytes gives k = 1.5, which prints as "1.50KB".
            val k:Double = size/1024.0
            var charSize:String
            if(k < 1){
                charSize = size.toString() + "Byte"
            }else{
                val m = k/1024.0
                if(m < 1){
                    // The BigDecimal is built from the double's decimal string, so HALF_UP
                    // rounding to two places acts on the printed digits.
                    charSize = BigDecimal(k.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
                }else{
                    val g = m/1024.0
                    if(g < 1){
                        charSize = BigDecimal(m.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
                    }else{
                        val t = g/1024.0
                        if (t < 1){
                            charSize = BigDecimal(g.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
                        }else{
                            // The largest unit is TB with no upper bound, so 2048 TB prints as
                            // "2048.00TB". This branch uses the double constructor rather than the
                            // string form.
                            charSize = BigDecimal(t).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
                        }
                    }
                }
            }
            return charSize
        }

        /**
         * 获取程序版本名
         */
        fun getVersionName(context: Context): String {
            // Any exception, including a missing package or a null versionName hitting the
            // non-null String declaration, is reported as "unknown".
            return try {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
                val versionName: String = packageInfo.versionName
                versionName
            } catch (e: Exception) {
                "unknown"
            }

        }

        /**
         *方法:获取版本信息
         */
        fun getVersionInfo(context: Context): Pair<Int, String>? {
            return try {
                val manager = context.packageManager
                val info = manager.getPackageInfo(context.packageName, 0)
                // The pair holds the integer versionCode first and versionName second. Any
                // exception while reading them returns null for the whole pair.
                info.versionCode to info.versionName
            } catch (e: Exception) {
                null
            }

        }

        /**
         * 获取网络类型
         */
        fun getNetworkType(): NetworkTypeEnum {
            val connectivityManager =
                BaseAppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network means there is no default connection, which falls through to
            // NO_NETWORK at the end.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        val subType = networkInfo.subtype
                        val telephonyManager =
                            BaseAppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                        // Branches are tested in order. A roaming LTE connection fails the first
                        // test and ends up as plain CELLULAR.
                        when {
                            subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming -> return NetworkTypeEnum.CELLULAR_4G

                            // Because && binds tighter than ||, the roaming test here applies only
                            // to EVDO_0, not to UMTS or HSDPA. The next branch works the same way
                            // for CDMA.
                            subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming -> return NetworkTypeEnum.CELLULAR_3G

                            subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming -> return NetworkTypeEnum.CELLULAR_2G

                            else -> return NetworkTypeEnum.CELLULAR
                        }
                    }

                    // Every connection type other than mobile and Wi-Fi, such as ethernet, is
                    // reported as CELLULAR by the else branch.
                    ConnectivityManager.TYPE_WIFI -> return NetworkTypeEnum.WIFI

                    else -> return NetworkTypeEnum.CELLULAR
                }
            }
            return NetworkTypeEnum.NO_NETWORK
        }

        /**
         * 获取一个对象的类名
         */
        fun getClassNameOf(obj: Any): String {
            val klass = obj.javaClass
            // canonicalName is null for anonymous and local classes. In that case the object's
            // toString text is prefixed with "unknown_".
            return klass.canonicalName ?: ("unknown_" + obj.toString())
        }


        /**
         * 根据进程号取进程名
         */
        fun getProcessName(context: Context, pid: Int): String? {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The list can be null, and the loop returns the first entry whose pid matches. If
            // nothing matches, the method returns null.
            val runningApps = activityManager.runningAppProcesses
            if (runningApps != null) {
                for (procInfo in runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName
                    }
                }
            }
            return null
        }

        /**
         * 获取屏幕的宽和高
         */
        fun getScreenSize(): Pair<Int, Int> {
            val resources = BaseAppApplication.getInstance().resources
            val displayMetrics = resources.displayMetrics
            // The width and height come from the application's resources rather than any
            // particular window.
            return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        /**
         * 获取状态栏高度
         */
        fun getStatusBarHeight(context: Context): Int {
            // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize(0)
            // then throws Resources.NotFoundException.
            val resourceId: Int = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        /**
         * 获取一个Activity是否在运行
         */
        fun isActivityRunning(activityName:String):Boolean{
            var activityManager:ActivityManager = BaseAppApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // At most 30 tasks are checked, and only each task's root (baseActivity) class name is
            // compared with the full class name passed in.
            var taskList:MutableList<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(30)
            var result = false
            taskList.forEach dest@{
                val activity:ComponentName? = it.baseActivity
                if (activityName == activity?.className){
                    result = true
                    // return@dest only ends the current lambda call, so iteration continues. The
                    // result stays true because nothing resets it.
                    return@dest
                }
            }
            return result
        }

        /**
         * 通知是否允许
         */
        fun isNotificationEnabled(context: Context):Boolean{
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }


        fun isPackageInstalled(context: Context, packageName:String):Boolean {
            // Every installed package the caller can see is loaded and compared by exact package
            // name.
            var installedPackages:MutableList<PackageInfo> = context.packageManager.getInstalledPackages(0)
            var result = false
            if(installedPackages.isNotEmpty()){
                installedPackages.forEach dest@{
                    if (it.packageName == packageName){
                        result = true
                        return@dest
                    }
                }
            }
            return result
        }

        /**
         * 验证字符串是否为数字
         */
        fun isNumeric(content:String):Boolean {
            // Empty input returns false. isDigitsOnly accepts any Unicode digit but rejects signs,
            // spaces and decimal points, so "-1" and "1.5" both fail.
            return if (!(TextUtils.isEmpty(content))){
                TextUtils.isDigitsOnly(content)
            }else false
        }


        /**
         * 方法:判断gps是否可用
         */
        fun isGpsEnabled(): Boolean {
            val locationManager = BaseAppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // This reports whether the GPS provider is switched on, not whether a location fix
            // exists.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        /**
         * 判断wifi是否连接
         */
        @SuppressLint("MissingPermission")
        fun isWifiConnected(): Boolean {
            val connectivityManager = BaseAppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // getNetworkInfo returns null on devices without Wi-Fi, and that case is treated as
            // not connected.
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return if (wifiNetworkInfo != null) {
                wifiNetworkInfo.isConnected
            } else false
        }

        /**
         * 方法:判断集合是否为空
         */
        fun isCollectionEmpty(collection: Collection<Any>?): Boolean {
            // Null and empty collections both count as empty.
            return if (collection == null || collection.isEmpty()) {
                true
            } else {
                false
            }
        }

        /**
         * onMeasure中返回测量尺寸的逻辑
         * @param spec
         * @param defaultSize
         */
        fun resolveMeasureSize(spec: Int, defaultSize: Int): Int {
            // EXACTLY uses the spec size, AT_MOST uses the smaller of the default and the limit,
            // and UNSPECIFIED keeps the default. For example, AT_MOST 300 with a default of 400
            // gives 300.
            val specMode = View.MeasureSpec.getMode(spec)
            val specSize = View.MeasureSpec.getSize(spec)
            var result = defaultSize
            if (specMode == View.MeasureSpec.EXACTLY) {
                result = specSize
            } else if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultSize, specSize)
            }
            return result
        }

        /**
         * 获取一个字体的高度
         * @param paint
         */
        fun getFontHeight(paint: Paint): Float {
            // 获取字体的矩
            val fm = paint.fontMetrics
            // 取绝对值大小
            return abs(fm.ascent) + fm.descent
        }

        /**
         * 打开浏览器页面
         * @param url
         */
        fun openUrl(context: Context, url: String) {
            // The implicit VIEW intent carries no extra flags. startActivity throws
            // ActivityNotFoundException when no app can handle the URI.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }


        /**
         * 反转数组
         */
        fun <T : Any> reverseArray(origin: Array<T>?): Array<T>? {
            // The array is reversed in place and the same instance is returned. With length 5,
            // elements 0↔4 and 1↔3 are swapped and the middle one stays put.
            if (origin == null) {
                return null
            }
            val length = origin.size
            for (i in 0 until length / 2) {
                val temp = origin[i]
                origin[i] = origin[length - i - 1]
                origin[length - i - 1] = temp
            }
            return origin
        }

        /**
         * keyboardShow
         */
        fun showKeyboardDelayed(context: Context?, content: EditText?) {
            if (context != null && content != null) {
                // Each call creates its own Timer, whose background thread runs the task once
                // after 200 ms. Null arguments do nothing.
                val timer = Timer()
                timer.schedule(ShowKeyboardTask(context, content, timer), 200)
            }
        }


        /**
         * The task holds the Timer that scheduled it, so it can cancel that Timer after its single
         * run and let the timer thread end.
         */
        class ShowKeyboardTask(private val context: Context, private val content: EditText, private val timer: Timer):TimerTask(){
            override fun run() {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED asks the input method to show the keyboard for the given EditText.
                inputMethodManager.showSoftInput(content, InputMethodManager.SHOW_FORCED)
                timer.cancel()
            }

        }


        fun showToast(content: String, duration: Int = Toast.LENGTH_SHORT): Toast {
            // The toast is built with the application context, and the returned Toast lets callers
            // cancel it early.
            val toast = Toast.makeText(BaseAppApplication.getInstance(), content, duration)
            toast.show()
            return toast
        }

        /**
         * px转dp
         */
        fun pxToDp(pxValue: Float): Int {
            val scale = BaseAppApplication.getInstance().resources.displayMetrics.density
            // This is the inverse of dpToPx, with the same half-up rounding: 28px at a density of
            // 2.75 gives 10.18 + 0.5, which becomes 10.
            return (pxValue / scale + 0.5f).toInt()
        }

    }
}
