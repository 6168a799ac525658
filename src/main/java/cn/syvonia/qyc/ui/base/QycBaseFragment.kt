/*
 * Fragment base giving subclasses a lazily cached class name for tracking and an overridable
 * EventBus flag.
 */
package cn.syvonia.qyc.ui.base

import cn.syvonia.component.common.base.BaseFragment

import unnamed.AppUtils

abstract class QycBaseFragment : BaseFragment() {
    private val mFullClassName by lazy { AppUtils.getClassNameOf(this) }

    fun getFullClassName(): String {
        return mFullClassName
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }
}
