/*
 * Top-level reply body carrying one VersionUpdate, which holds the Android details.
 */
package cn.syvonia.qyc.http.response

data class VersionUpdateResponse(val versionUpdate: VersionUpdate)
