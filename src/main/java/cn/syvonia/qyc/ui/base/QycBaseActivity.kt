/*
 * Ties each screen into app-wide bookkeeping over its lifecycle. On create it optionally registers
 * with EventBus, adds itself to the application's activity list and, unless timing is disabled,
 * records the start time and an enter_page event. On destroy it undoes these steps in reverse
 * order and reports leave_page with the elapsed time. Resume and pause are forwarded to
 * MobclickAgent.
 */
package cn.syvonia.qyc.ui.base

import android.os.Bundle

import cn.syvonia.component.common.base.BaseActivity
import cn.syvonia.qyc.BaseAppApplication

import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

import unnamed.AppUtils
import unnamed.Analytics

abstract class QycBaseActivity : BaseActivity() {
    /**
     * Computed once on first use and reused as the page name for every analytics event.
     */
    private val mFullClassName by lazy { AppUtils.getClassNameOf(this) }

    fun getFullClassName(): String {
        return mFullClassName
    }

    /**
     * Read in both onCreate and onDestroy, so an override must return the same value both times to
     * keep register and unregister paired.
     */
    open fun isEventBusEnabled(): Boolean {
        return false
    }

    // Returning true skips the enter/leave page tracking
    open fun isTimingDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        BaseAppApplication.getInstance().addActivity(this)
        if (!isTimingDisabled()) {
            startTime = System.currentTimeMillis()
            Analytics.track(mFullClassName, "enter_page")
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Stays 0 when timing is disabled, which is harmless only while leave_page is skipped for the
     * same reason.
     */
    private var startTime: Long = 0

    override fun onDestroy() {
        if (!isTimingDisabled()) {
            // Duration is wall-clock milliseconds: entering at 1000 and destroying at 4500 sends
            // "3500".
            Analytics.track(mFullClassName, "leave_page", "duration" to (System.currentTimeMillis() - startTime).toString())
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        BaseAppApplication.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
