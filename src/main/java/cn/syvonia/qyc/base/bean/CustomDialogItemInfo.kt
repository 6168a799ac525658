/*
 * Pairs a dialog item title with an optional click listener, null by default.
 */
package cn.syvonia.qyc.base.bean

import android.content.DialogInterface

data class CustomDialogItemInfo (
    val title: String,
    val listener: DialogInterface.OnClickListener? = null
)
