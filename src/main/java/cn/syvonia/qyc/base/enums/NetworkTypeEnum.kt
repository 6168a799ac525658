/*
 * Network kinds, each with a lowercase string value kept apart from its constant name.
 */
package cn.syvonia.qyc.base.enums

/**
 * 网络类型
 * */
enum class NetworkTypeEnum(val value: String) {
    NO_NETWORK("no_network"),
    WIFI("wifi"),
    CELLULAR_4G("4g"),
    CELLULAR_3G("3g"),
    CELLULAR_2G("2g"),
    CELLULAR("cellular"),
    UNKNOWN("unknown")

}
