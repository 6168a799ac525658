/*
 * Lets code in this package name the base library's LoadingDialog unqualified.
 */
package unnamed

typealias LoadingDialog = cn.syvonia.qyc.base.dialog.LoadingDialog
