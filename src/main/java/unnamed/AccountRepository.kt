package unnamed

import cn.syvonia.qyc.http.request.BindPhoneFinishReq
import cn.syvonia.qyc.http.request.BindPhonePrepareReq
import cn.syvonia.qyc.http.request.WechatLoginReq
import cn.syvonia.qyc.http.response.LoginResponse
import kotlinx.coroutines.withContext

class AccountRepository {

    /**
     * Each call runs on the dispatcher from ioDispatcher(), so callers need not switch context
     * themselves.
     */
    suspend fun wechatLogin(code: String): LoginResponse = withContext(ioDispatcher()) {
        requestData { loginApi.wechatLogin(WechatLoginReq(code)) }
    }

    suspend fun checkSession(): Boolean =
            withContext(ioDispatcher()) {
                requestSuccess { userApi.checkSession() }
            }

    /**
     * Passes the same fixed first argument as sendSmsCode.
     */
    suspend fun loginByCode(phoneNumber: String, code: String): LoginResponse = withContext(ioDispatcher()) {
        requestData {
            userApi.loginByCode(
                    "4s2b",
                    phoneNumber,
                    code
            )
        }
    }

    suspend fun sendSmsCode(phone: String): Boolean =
            withContext(ioDispatcher()) {
                requestSuccess { userApi.sendSms("4s2b", phone) }
            }

    suspend fun prepareBindPhone(phone: String, ticket: String): Boolean =
            withContext(ioDispatcher()) {
                requestSuccess {
                    loginApi.bindPhonePrepare(
                            BindPhonePrepareReq(
                                    phone = phone,
                                    ticket = ticket
                            )
                    )
                }
            }

    /**
     * Unlike prepareBindPhone, which only reports success, this returns a LoginResponse.
     */
    suspend fun finishBindPhone(phone: String, code: String, ticket: String): LoginResponse =
            withContext(ioDispatcher()) {
                requestData {
                    loginApi.bindPhoneFinish(
                            BindPhoneFinishReq(
                                    phone = phone,
                                    phoneCode = code,
                                    ticket = ticket
                            )
                    )
                }
            }


    /**
     * UserApiHolder and LoginApiHolder are () -> T functions, so they work directly as lazy
     * initializers; in the default synchronized mode each API is created once per repository, on
     * first use.
     */
    private val userApi: UserApi by lazy(UserApiHolder)
    private val loginApi: LoginApi by lazy(LoginApiHolder)

}
