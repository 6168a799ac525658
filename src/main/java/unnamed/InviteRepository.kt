/*
 * Wraps an invite API client for callers. The suspend functions move work to the IO dispatcher and
 * hand each call to requestData. The two Observable methods unwrap responses themselves: they emit
 * the data, or an ApiResultFailException error when a response fails or has no data. All calls
 * share one API instance, obtained through getApi.
 */
package unnamed

import cn.syvonia.qyc.base.bean.InviteCategoryInfo
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.bean.InviteeStatisticsInfo
import cn.syvonia.qyc.base.bean.MyInviteeInfo
import cn.syvonia.qyc.base.bean.MyInviteeListStatistics
import cn.syvonia.qyc.base.bean.PromoterInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.request.CommonPagingReq
import cn.syvonia.qyc.http.request.MyInviteeListReq
import cn.syvonia.qyc.http.response.base.ListWithTotalWrap
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 邀请相关的仓库
 */
object InviteRepository {
    /**
     * The client is built on the first getApi call, not when the object loads. The default lazy
     * mode synchronizes that creation, so concurrent first callers share one instance.
     */
    private val apiLazy = lazy { ApiClient.create(InviteApi::class.java) }

    /**
     * 获取被邀请人的统计信息
     */
    suspend fun getInviteeStatistics(): InviteeStatisticsInfo = withContext(Dispatchers.IO) { requestData { getApi().inviteeStatistics() }}

    /**
     * 获取我的被邀请人列表，请求失败或没有数据时发出 ApiResultFailException
     */
    fun getMyInviteeList(filter: String, page: Int, limit: Int): Observable<ListWithTotalWrap<MyInviteeInfo>> {
        // The filter and paging values are packed into one request body. flatMap replaces each
        // response with either its data or an error, so subscribers only receive unwrapped lists.
        return getApi().myInviteeList(MyInviteeListReq(filter, CommonPagingReq(page, limit))).flatMap { resp ->
            if (resp.isSuccess && resp.data != null) {
                // Reached only when the call succeeded and data was non-null in the check above.
                Observable.just(resp.data!!)
            } else {
                // A successful response with null data also ends here, carrying that response's
                // result code and message.
                Observable.error(ApiResultFailException(resp.result, resp.message))
            }
        }
    }

    /**
     * 获取我的被邀请人列表的统计信息
     */
    suspend fun getMyInviteeListStatistics(): MyInviteeListStatistics = withContext(Dispatchers.IO) { requestData { getApi().myInviteeListStatistics() }}

    /**
     * 获取我的推广人列表，请求失败或没有数据时发出 ApiResultFailException
     */
    fun myPromoters(): Observable<List<PromoterInfo>> {
        // Same unwrapping as getMyInviteeList with the condition inverted. Either a failure or
        // null data yields the error.
        return getApi().myPromoters().flatMap { resp ->
            if (!resp.isSuccess || resp.data == null) {
                Observable.error(ApiResultFailException(resp.result, resp.message))
            } else {
                Observable.just(resp.data!!)
            }
        }
    }

    /**
     * 根据分类ID获取邀请材料文档列表
     */
    suspend fun getInviteDocsByCategory(categoryId: Long): List<InviteDocInfo> = withContext(Dispatchers.IO) {
        requestData { getApi().inviteDocsByCategory(categoryId) }
    }

    /**
     * 获取所有邀请材料文档列表（不按分类）
     */
    suspend fun getAllInviteDocs(): List<InviteDocInfo> = withContext(Dispatchers.IO) {
        requestData { getApi().allInviteDocs() }
    }

    /**
     * 获取邀请分类列表
     */
    suspend fun getInviteCategories(): List<InviteCategoryInfo> = withContext(Dispatchers.IO) { requestData { getApi().inviteCategories() } }

    /**
     * Every API method goes through here, so the first call of any of them creates the client.
     */
    private fun getApi(): InviteApi = apiLazy.value
}
