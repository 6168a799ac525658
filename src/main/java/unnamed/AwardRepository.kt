package unnamed

import cn.syvonia.qyc.base.bean.SentRewardInfo
import cn.syvonia.qyc.http.request.CommonPagingReq
import cn.syvonia.qyc.http.response.AwardListResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The rewards sent to promoters, and their approval. AwardApi is declared in Java, so its suspend
 * methods are called with the continuation in hand.
 */
object AwardRepository {
    private val api by lazy { ApiClient.create(AwardApi::class.java) }

    suspend fun getAwardList(page: Int, pageSize: Int): AwardListResponse =
        withContext(Dispatchers.IO) { requestData {
            suspendCoroutineUninterceptedOrReturn<CommonResponse<AwardListResponse>> { api.getAwardList(CommonPagingReq(page, pageSize), it) }
        } }

    /**
     * Approves the reward; the answer is the reward in its new state.
     */
    suspend fun sendReward(id: Long): SentRewardInfo =
        withContext(Dispatchers.IO) { requestData {
            suspendCoroutineUninterceptedOrReturn<CommonResponse<SentRewardInfo>> { api.approveAward(id, it) }
        } }
}
