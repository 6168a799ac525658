/*
 * Wraps the Android-specific update details as the single version-update payload.
 */
package cn.syvonia.qyc.http.response

data class VersionUpdate(val android : AndroidVersionUpdate)
