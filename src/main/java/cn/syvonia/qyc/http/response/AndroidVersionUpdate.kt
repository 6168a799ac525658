package cn.syvonia.qyc.http.response

/**
 * @document: App 更新信息响应
 */
data class AndroidVersionUpdate(
    val versionName: String,//服务器版本名
    val versionCode: Int,//服务器版本号
    val isForceUpdate: Boolean,//是否强制更新
    val updateContent: String,//更新内容
    val downloadUrl: String,//下载地址，可以根据这个地址下载最新的 apk
)
