/*
 * Declares the suspend endpoint for redeemed coupons and exposes it as an RxJava Observable. The
 * repository runs the request through requestData inside rxCall, so callers subscribe rather than
 * await.
 */
package unnamed

import cn.syvonia.qyc.base.bean.CouponVerifyInfo
import cn.syvonia.qyc.http.request.CommonPagingReq
import cn.syvonia.qyc.http.response.base.CommonResponse
import cn.syvonia.qyc.http.response.base.ListWithTotalWrap
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface VerifyApi {
    @POST("v1/verify/coupon_list")
    suspend fun couponVerifyList(@Body req: CommonPagingReq): CommonResponse<ListWithTotalWrap<CouponVerifyInfo>>
}

/**
 * The coupons that the logged-in staff member redeemed.
 */
object VerifyRepository {
    /**
     * Lazy, so ApiClient builds the service on first use.
     */
    private val api by lazy { ApiClient.create(VerifyApi::class.java) }

    /**
     * page and pageSize go straight into the CommonPagingReq body.
     */
    fun couponVerifyList(page: Int, pageSize: Int): Observable<ListWithTotalWrap<CouponVerifyInfo>> =
        rxCall { requestData { api.couponVerifyList(CommonPagingReq(page, pageSize)) } }
}
