/*
 * Throwable carrying a nullable result code alongside its optional message.
 */
package cn.syvonia.qyc.base.exception

class ApiResultFailException(val code: String?, message: String?) : Throwable(message)
