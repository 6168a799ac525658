/*
 * Calls LoginRepository directly against the backend, with no screen involved. It covers SMS
 * login, server refusals surfaced as ApiResultFailException messages, a WeChat login that first
 * asks for a phone binding and then completes directly, and the Rx forms. failure casts whatever
 * the block throws, so a block that throws nothing also fails, at the cast of null.
 */
package cn.syvonia.qyc.net

import android.app.Application
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LoginRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRepositoryTest {
    @get:Rule
    val rule = BackendRule()

    private fun failure(block: suspend () -> Any) = runBlocking { runCatching { block() }.exceptionOrNull() as ApiResultFailException }

    @Test
    fun smsCodeLogsIn() = runBlocking {
        val phone = "13800000002"
        assertTrue(LoginRepository.sendSmsCode(phone))
        val login = LoginRepository.loginByCode(phone, rule.store.smsCodes.getValue(phone))
        assertEquals("DONE", login.next)
        assertEquals("u-1002", rule.store.sessions[login.token])
    }

    @Test
    fun wrongCodeAndUnknownPhoneFail() {
        runBlocking { LoginRepository.sendSmsCode("13800000001") }
        val code = rule.store.smsCodes.getValue("13800000001")
        // Reversing the code and appending a digit gives a longer string, so it can never equal
        // the sent code.
        assertEquals("验证码错误", failure { LoginRepository.loginByCode("13800000001", code.reversed() + "0") }.message)
        assertEquals("账号不存在", failure { LoginRepository.sendSmsCode("13911112222") }.message)
    }

    @Test
    fun wechatLoginBindsPhoneOnce() = runBlocking {
        val first = LoginRepository.wechatLogin("wx-code-1")
        // A first WeChat login asks for a phone and returns a ticket, which ties prepareBindPhone
        // and finishBindPhone to this login.
        assertEquals("NOT_BIND_MOBILE_PHONE_NO_YET", first.next)
        assertTrue(LoginRepository.prepareBindPhone(phoneNo = "13800000003", ticket = first.ticket!!))
        val code = rule.store.smsCodes.getValue("13800000003")
        val bound = LoginRepository.finishBindPhone(code, "13800000003", first.ticket!!)
        assertEquals("u-1003", rule.store.sessions[bound.token])
        // After binding, the same WeChat code logs in directly.
        assertEquals("DONE", LoginRepository.wechatLogin("wx-code-1").next)
    }

    @Test
    fun rxFormsOfTheOldPresenters() {
        // blockingFirst waits for the first item, so the code is in the store before login reads
        // it.
        LoginRepository.getCode("13800000001").blockingFirst()
        val login = LoginRepository.login("13800000001", rule.store.smsCodes.getValue("13800000001")).blockingFirst()
        assertNotNull(login.token)
    }
}
