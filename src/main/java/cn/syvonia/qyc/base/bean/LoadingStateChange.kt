/*
 * Carries whether a loading indicator shows, plus optional text defaulting to null.
 */
package cn.syvonia.qyc.base.bean

data class LoadingStateChange(
        val isShow: Boolean,
        val content:String? = null
)
