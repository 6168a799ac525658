/*
 * Subclasses the JPush common service, adding no members or behaviour of its own.
 */
package cn.syvonia.qyc.service

import cn.jpush.android.service.JCommonService

class QycPushService : JCommonService() {

}
