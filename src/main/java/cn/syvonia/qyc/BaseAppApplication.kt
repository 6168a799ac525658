/*
 * Multidex Application base that stores itself in a static field and keeps a list of activities.
 * Only in the main process does it set up crash reporting, Hawk storage, Umeng analytics and the
 * startup manager. The list changes only through addActivity and removeActivity.
 * finishAllActivities and exitApp walk that list, and exitApp then kills the process.
 */
package cn.syvonia.qyc

import android.app.Activity
import android.os.Process
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.orhanobut.hawk.Hawk
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import unnamed.ProcessUtils
import unnamed.StartupManager

open class BaseAppApplication : MultiDexApplication() {
    companion object {
        private var instance: BaseAppApplication? = null

        fun getInstance(): BaseAppApplication {
            return instance!!
        }
    }
    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // SDKs are only initialised in the main process
        if (TextUtils.equals(ProcessUtils.instance.getProcessName(this, Process.myPid()), packageName)) {
            initSdks()
        }
    }

    open fun initSdks() {
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID_PLACEHOLDER", false)
        // Hawk.init reads the instance stored in onCreate, so initSdks must run after that
        // assignment.
        Hawk.init(instance!!).build()
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setLogEnabled(false)
        StartupManager.start()
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivities() {
        for (activity in activities) {
            activity.finish()
        }
    }

    fun exitApp() {
        for (activity in activities) {
            activity.finish()
        }
        // The process is killed straight after the finish requests, without waiting for the
        // activities to tear down.
        Process.killProcess(Process.myPid())
    }
}
