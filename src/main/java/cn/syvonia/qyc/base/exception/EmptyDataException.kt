package cn.syvonia.qyc.base.exception

/*
 * 空数据异常
 * */
class EmptyDataException(message: String) : Throwable(message)
