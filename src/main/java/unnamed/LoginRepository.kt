package unnamed

import cn.syvonia.qyc.http.request.BindPhoneFinishReq
import cn.syvonia.qyc.http.request.BindPhonePrepareReq
import cn.syvonia.qyc.http.request.WechatLoginReq
import cn.syvonia.qyc.http.response.LoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Login, WeChat login, phone binding and session check. The suspend forms serve the view models;
 * the Rx forms (getCode, login, bindPhone, bindPhoneCode) the older presenters.
 */
object LoginRepository {

    /**
     * Each call runs on the dispatcher from Dispatchers.IO, so callers need not switch context
     * themselves.
     */
    suspend fun wechatLogin(code: String): LoginResponse = withContext(Dispatchers.IO) {
        requestData { loginApi.wechatLogin(WechatLoginReq(code)) }
    }

    suspend fun checkSession(): Boolean =
            withContext(Dispatchers.IO) {
                requestSuccess { userApi.checkSession() }
            }

    /**
     * Passes the same fixed first argument as sendSmsCode.
     */
    suspend fun loginByCode(phoneNumber: String, code: String): LoginResponse = withContext(Dispatchers.IO) {
        requestData {
            userApi.loginByCode(
                    "4s2b",
                    phoneNumber,
                    code
            )
        }
    }

    suspend fun sendSmsCode(phone: String): Boolean =
            withContext(Dispatchers.IO) {
                requestSuccess { userApi.sendSms("4s2b", phone) }
            }

    suspend fun prepareBindPhone(phoneNo: String, ticket: String): Boolean =
            withContext(Dispatchers.IO) {
                requestSuccess {
                    loginApi.bindPhonePrepare(
                            BindPhonePrepareReq(
                                    mobilePhoneNo = phoneNo,
                                    ticket = ticket
                            )
                    )
                }
            }

    /**
     * Unlike prepareBindPhone, which only reports success, this returns a LoginResponse.
     */
    suspend fun finishBindPhone(code: String, phone: String, ticket: String): LoginResponse =
            withContext(Dispatchers.IO) {
                requestData {
                    loginApi.bindPhoneFinish(
                            BindPhoneFinishReq(
                                    code = code,
                                    mobilePhoneNo = phone,
                                    ticket = ticket
                            )
                    )
                }
            }


    /**
     * UserApiHolder and LoginApiHolder are () -> T functions, so they work directly as lazy
     * initializers; in the default synchronized mode each API is created once, on first use.
     */
    private val userApi: UserApi by lazy(UserApiHolder)
    private val loginApi: LoginApi by lazy(LoginApiHolder)

    fun getCode(phone: String) = rxCall { sendSmsCode(phone) }

    fun login(phone: String, code: String) = rxCall { loginByCode(phone, code) }

    fun bindPhoneCode(phone: String, ticket: String) = rxCall { prepareBindPhone(phone, ticket) }

    fun bindPhone(code: String, phone: String, ticket: String) = rxCall { finishBindPhone(code, phone, ticket) }
}
