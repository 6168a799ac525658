package cn.syvonia.qyc.base.enums

//日志模式枚举类
enum class LogModeEnum {
  /**
   * Only two modes exist, so a when over them needs no else branch.
   */
  DEBUG,//调试
  RELEASE//正式
}
