/*
 * Retrofit interface for the invite endpoints, with two call styles. The suspend functions hand
 * back the CommonResponse inside a coroutine. The two Observable functions send their request only
 * when subscribed.
 */
package unnamed

import cn.syvonia.qyc.base.bean.InviteCategoryInfo
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.bean.InviteeStatisticsInfo
import cn.syvonia.qyc.base.bean.MyInviteeInfo
import cn.syvonia.qyc.base.bean.MyInviteeListStatistics
import cn.syvonia.qyc.base.bean.PromoterInfo
import cn.syvonia.qyc.http.request.MyInviteeListReq
import cn.syvonia.qyc.http.response.base.CommonResponse
import cn.syvonia.qyc.http.response.base.ListWithTotalWrap
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The invite code image is not a call here: it is the URL v1/invite/show_me_code?iCode=<code>.
 */
interface InviteApi {
    /**
     * Like the other suspend calls, this one returns the decoded response directly and throws on
     * failure instead of emitting an error.
     */
    @GET("v1/invite/statistics")
    suspend fun inviteeStatistics(): CommonResponse<InviteeStatisticsInfo>

    /**
     * filter NOT_CONFIRM, WILL_BACK or HAS_BACK.
     */
    @POST("v1/invite/my_invitees")
    fun myInviteeList(@Body req: MyInviteeListReq): Observable<CommonResponse<ListWithTotalWrap<MyInviteeInfo>>>

    @GET("v1/invite/my_invitees_statistics")
    suspend fun myInviteeListStatistics(): CommonResponse<MyInviteeListStatistics>

    /**
     * Unlike its neighbours, this call is not suspend: the Observable sends the GET each time it
     * is subscribed.
     */
    @GET("v1/invite/my_promoters")
    fun myPromoters(): Observable<CommonResponse<List<PromoterInfo>>>

    /**
     * categoryId is sent as the query parameter categoryId; allInviteDocs below fetches the docs
     * without any category.
     */
    @GET("v1/invite/docs")
    suspend fun inviteDocsByCategory(@Query("categoryId") categoryId: Long): CommonResponse<List<InviteDocInfo>>

    @GET("v1/invite/all_docs")
    suspend fun allInviteDocs(): CommonResponse<List<InviteDocInfo>>

    @GET("v1/invite/categories")
    suspend fun inviteCategories(): CommonResponse<List<InviteCategoryInfo>>
}
