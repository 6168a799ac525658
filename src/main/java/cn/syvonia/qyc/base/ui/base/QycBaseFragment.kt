/*
 * Base fragment giving a lazily computed page name and a page-tracking opt-out hook; onDestroyView
 * only defers to the parent.
 */
package cn.syvonia.qyc.base.ui.base

import cn.syvonia.component.common.base.BaseFragment

import unnamed.AppUtils

abstract class QycBaseFragment : BaseFragment() {

    private val pageNameLazy by lazy { AppUtils.getClassNameOf(this) }

    val pageName: String
        get() = pageNameLazy

    protected open fun isPageTrackingDisabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
