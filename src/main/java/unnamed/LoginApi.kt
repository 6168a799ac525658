package unnamed

import cn.syvonia.qyc.http.request.BindPhoneFinishReq
import cn.syvonia.qyc.http.request.BindPhonePrepareReq
import cn.syvonia.qyc.http.request.WechatLoginReq
import cn.syvonia.qyc.http.response.LoginResponse
import cn.syvonia.qyc.http.response.base.BaseResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface LoginApi {
    /**
     * Usage sampling: url is "v1/login/sampling/put?<query>", relative to the API base.
     */
    @GET
    fun sampling(@Url url: String): Observable<ResponseBody>

    /**
     * next is DONE with a token, or NOT_BIND_MOBILE_PHONE_NO_YET with a ticket for the phone binding.
     */
    @POST("v1/login/wechat")
    suspend fun wechatLogin(@Body req: WechatLoginReq): CommonResponse<LoginResponse>

    /**
     * Sends an SMS code to the phone that the WeChat ticket is to be bound to.
     */
    @POST("v1/login/bind_phone_prepare")
    suspend fun bindPhonePrepare(@Body req: BindPhonePrepareReq): BaseResponse

    @POST("v1/login/bind_phone_finish")
    suspend fun bindPhoneFinish(@Body req: BindPhoneFinishReq): CommonResponse<LoginResponse>
}
