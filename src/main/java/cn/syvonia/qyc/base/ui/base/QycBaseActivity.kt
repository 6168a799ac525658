/*
 * Base activity that ties each screen's lifetime to shared services. On create it may register
 * with the default EventBus, joins the application's activity list and reports an enter_page
 * sample. On destroy it reports leave_page with the elapsed time and undoes the rest. Umeng
 * analytics is told of every pause and resume.
 */
package cn.syvonia.qyc.base.ui.base

import android.os.Bundle

import cn.syvonia.component.common.base.BaseActivity
import cn.syvonia.qyc.BaseAppApplication

import com.umeng.analytics.MobclickAgent

import unnamed.AppUtils
import unnamed.SamplingHelper
import org.greenrobot.eventbus.EventBus

abstract class QycBaseActivity : BaseActivity() {

    private var pageEnterTime = 0L

    private val pageNameLazy by lazy { AppUtils.getClassNameOf(this) }

    val pageName: String
        get() = pageNameLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        BaseAppApplication.getInstance().addActivity(this)
        if (!isPageTrackingDisabled()) {
            pageEnterTime = System.currentTimeMillis()
            SamplingHelper.reportSamplingWithParams(pageName, "enter_page")
        }
    }

    override fun onDestroy() {
        if (!isPageTrackingDisabled()) {
            // Milliseconds since onCreate, e.g. entered at 1000 and left at 4500 reports "3500".
            val duration = System.currentTimeMillis() - pageEnterTime
            SamplingHelper.reportSamplingWithParams(pageName, "leave_page", "duration" to duration.toString())
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        BaseAppApplication.getInstance().removeActivity(this)
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Read in both onCreate and onDestroy, so it must not change in between or register and
     * unregister fall out of step.
     */
    protected open fun isEventBusEnabled(): Boolean {
        return false
    }

    protected open fun isPageTrackingDisabled(): Boolean {
        return false
    }
}
