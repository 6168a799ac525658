/*
 * Retrofit declarations for the user endpoints: SMS code login, session check, profile, shop
 * option lists, messages, share URL, spread clues, profile edits and push token upload. The
 * suspend functions return the parsed body when awaited. The Observable ones send their request
 * only when a caller subscribes, through Retrofit's RxJava adapter.
 */
package unnamed

import cn.syvonia.qyc.base.bean.CustomerMessageInfo
import cn.syvonia.qyc.base.bean.SpreadClueMessageInfo
import cn.syvonia.qyc.base.bean.UserConfInfo
import cn.syvonia.qyc.base.bean.UserInfo
import cn.syvonia.qyc.http.request.CommonPagingReq
import cn.syvonia.qyc.http.request.CommonValueReq
import cn.syvonia.qyc.http.request.PushTokenReq
import cn.syvonia.qyc.http.response.LoginResponse
import cn.syvonia.qyc.http.response.base.BaseResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import cn.syvonia.qyc.http.response.base.ListWithTotalWrap
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    /**
     * Sends appKey and the phone number as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("v1/user/send_sms")
    suspend fun sendSms(@Field("appKey") appKey: String, @Field("mobilePhoneNo") phone: String): BaseResponse

    /**
     * The SMS code is posted in the same form body, together with appKey and the phone number.
     */
    @FormUrlEncoded
    @POST("v1/user/login_by_code")
    suspend fun loginByCode(
        @Field("appKey") appKey: String, @Field("mobilePhoneNo") phone: String, @Field("code") code: String
    ): CommonResponse<LoginResponse>

    /**
     * Returns only the base response, so the caller decides from its status whether the session is
     * still valid.
     */
    @GET("v1/user/check_session")
    suspend fun checkSession(): BaseResponse

    @GET("v1/user/info")
    suspend fun getUserInfo(): CommonResponse<UserInfo>

    /**
     * The shop's option lists by kind, e.g. CLUE_TYPE.
     */
    @GET("v1/user/confs")
    suspend fun getAllUserConfs(): CommonResponse<Map<String, List<UserConfInfo>>>

    /**
     * Paging goes in the JSON body as CommonPagingReq. The result wraps the page list together
     * with the total.
     */
    @POST("v1/user/customer_messages")
    fun customerMessages(@Body req: CommonPagingReq): Observable<CommonResponse<ListWithTotalWrap<CustomerMessageInfo>>>

    /**
     * type PYQ (Moments) or WXHYDH (friend chat); the QR image URL comes back in message.
     */
    @GET("v1/user/share_url")
    suspend fun getShareUrl(@Query("type") type: String): BaseResponse

    /**
     * Same paging body and wrapper as customerMessages, but awaited as a suspend call instead of
     * returned as an Observable.
     */
    @POST("v1/user/spread_clues")
    suspend fun getSpreadClues(@Body req: CommonPagingReq): CommonResponse<ListWithTotalWrap<SpreadClueMessageInfo>>

    /**
     * CommonValueReq carries the new avatar value. Nothing comes back beyond the base response.
     */
    @POST("v1/user/update_avatar")
    fun updateAvatar(@Body req: CommonValueReq): Observable<BaseResponse>

    /**
     * The new name travels in a CommonValueReq, as the avatar does.
     */
    @POST("v1/user/update_name")
    fun updateName(@Body req: CommonValueReq): Observable<BaseResponse>

    /**
     * Posts the device's push token as PushTokenReq.
     */
    @POST("v1/user/push_token")
    suspend fun uploadPushToken(@Body req: PushTokenReq): BaseResponse
}
