/*
 * Handles binding a phone number to a login ticket. sendVerifyCode checks the phone and asks
 * loginRepository to prepare the binding. When that call returns true, it fires onCountdownStart.
 * bindPhone then sends the typed code, phone and ticket, and passes the returned token to
 * tokenCallback. Both report failures by toast, using the ApiResultFailException message when
 * there is one.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BindPhoneViewModel(
    private val ticket: String,
    private val loginRepository: LoginRepository
) : BaseLoginViewModel() {

    /**
     * Receives the token after a successful bind; if it is null at that moment, the token is
     * dropped.
     */
    var tokenCallback : ((String) -> Unit)? = null

    fun bindPhone() {
        val phone = getPhone()
        val smsCode = codeText.value
        if (phone.isNullOrBlank() || smsCode.isNullOrBlank()) {
            showToast("手机号和验证码不能为空")
            return
        }

        showLoading(true, "处理中，请稍等...")
        viewModelScope.launch {
            try {
                val response = loginRepository.finishBindPhone(smsCode, phone, ticket)
                // A null or blank token counts as failure, and the finally block still hides the
                // loading indicator.
                if (response.token.isNullOrBlank()) {
                    showToast("绑定失败，参数错误(token)")
                    return@launch
                }
                tokenCallback?.invoke(response.token)
            } catch (t: Throwable) {
                // isActive is false once viewModelScope is cancelled, so a cancelled request shows
                // no toast.
                if (isActive) {
                    showToast((t as? ApiResultFailException)?.message ?: "绑定失败，请重试")
                }
            } finally {
                if (isActive) {
                    showLoading(false)
                }
            }
        }

    }

    /**
     * 发送短信验证码
     */
    override fun sendVerifyCode() {
        val phone = getPhone()
        if (phone.isNullOrBlank()) {
            showToast("手机号不能为空")
            return
        }
        viewModelScope.launch {
            try {
                val result = loginRepository.prepareBindPhone(phoneNo = phone, ticket = ticket)
                // A false result ends silently, with no toast and no countdown.
                if (result) {
                    showToast("验证码已发送")
                    onCountdownStart?.invoke()
                }
            } catch (t: Throwable) {
                if (isActive) {
                    showToast(
                        (t as? ApiResultFailException)?.message ?: "获取验证码失败，请重试"
                    )
                }
            } finally {
                if (isActive) {
                    showLoading(false)
                }
            }
        }
    }

}
