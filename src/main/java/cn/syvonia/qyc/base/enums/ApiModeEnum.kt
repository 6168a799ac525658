package cn.syvonia.qyc.base.enums

/*
 * Api模式枚举类
 * */
enum class ApiModeEnum {
    /**
     * Only two modes exist, so a when over them needs no else branch.
     */
    DEBUG,//调试
    RELEASE//正式
}
