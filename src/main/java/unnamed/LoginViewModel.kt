/*
 * Runs phone-code login, WeChat code login and SMS code sending through LoginRepository, and
 * reports the results by toast and callbacks. Each call runs in viewModelScope, and its finally
 * block hides loading only while the coroutine is still active. Errors show the
 * ApiResultFailException message or a fixed fallback text.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoginViewModel(private val loginRepository: LoginRepository) : BaseLoginViewModel() {

    /**
     * 登录成功的回调
     */
    var onTokenReceived: ((token: String) -> Unit)? = null

    /**
     * 微信 code 登录的回调，参数依次为 next、ticket、token
     */
    var onLoginReceived: ((next: String, ticket: String?, token: String?) -> Unit)? = null

    fun login() {
        val phone = getPhone()
        val code = codeText.value
        // Checked before loading is shown, so blank input makes no repository call.
        if (phone.isNullOrBlank() || code.isNullOrBlank()) {
            showToast("手机号和验证码不能为空")
            return
        }
        showLoading(true, "登录中，请稍等...")
        viewModelScope.launch {
            try {
                val data = loginRepository.loginByCode(phone, code)
                // A successful call with a blank token still counts as a failure.
                if (data.token.isNullOrBlank()) {
                    showToast("登录失败，参数错误(token)")
                } else {
                    onTokenReceived?.invoke(data.token)
                }
            } catch (e: Throwable) {
                // Cancellation of viewModelScope also lands here; isActive is then false, so no
                // toast is shown.
                if (isActive) {
                    showToast((e as? ApiResultFailException)?.message ?: "登录失败，请重试")
                }
            } finally {
                if (isActive) showLoading(false)
            }
        }
    }


    fun loginWithCode(code: String) {
        showLoading(true, "登录中，请稍等...")
        viewModelScope.launch {
            try {
                val data = loginRepository.wechatLogin(code)
                // Values are passed on as returned; ticket and token may be null.
                onLoginReceived?.invoke(data.next, data.ticket, data.token)
            } catch (e: Throwable) {
                if (isActive) {
                    showToast((e as? ApiResultFailException)?.message ?: "登录失败，请重试")
                }
            } finally {
                if (isActive) showLoading(false)
            }
        }
    }

    override fun sendVerifyCode() {
        val phone = getPhone()
        if (phone.isNullOrBlank()) {
            showToast("手机号不能为空")
            return
        }

        viewModelScope.launch {
            try {
                // A false result shows nothing and starts no countdown.
                if (loginRepository.sendSmsCode(phone)) {
                    showToast("验证码已发送")
                    onCountdownStart?.invoke()
                }
            } catch (e: Throwable) {
                if (isActive) {
                    var message = (e as? ApiResultFailException)?.message ?: "获取验证码失败，请重试"
                    // A message containing the account-not-found text is replaced with a hint to
                    // contact the administrator.
                    if (message.contains("账号不存在")) message = "此手机号未开通，请联系管理员"
                    showToast(message)
                }
            } finally {
                if (isActive) showLoading(false)
            }
        }
    }
}
