/*
 * Throwable for bitmap loading failure; the message defaults when omitted.
 */
package cn.syvonia.qyc.base.exception

class LoadBitmapFailException(message: String? = "load bitmap fail") : Throwable(message)
