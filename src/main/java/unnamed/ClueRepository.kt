/*
 * Fetches clue lists and the clue ranking through the Retrofit ClueApi, which is created on first
 * use. fetchClues runs its request on the IO dispatcher. clueList and clueTopList offer the same
 * requests to RxJava callers through rxCall.
 */
package unnamed

import cn.syvonia.qyc.base.bean.ClueInfo
import cn.syvonia.qyc.http.request.ClueManageListReq
import cn.syvonia.qyc.http.request.CommonFilterListReq
import cn.syvonia.qyc.http.response.ClueListResponse
import cn.syvonia.qyc.http.response.ClueTopListResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.Body
import retrofit2.http.POST

interface ClueApi {
    @POST("v1/clue/list")
    suspend fun clueList(@Body req: ClueManageListReq): CommonResponse<ClueListResponse<ClueInfo>>

    @POST("v1/clue/top_list")
    suspend fun clueTopList(@Body req: CommonFilterListReq): CommonResponse<ClueTopListResponse>
}

/**
 * Clues (sales leads) of the logged-in staff member, and the shop's clue ranking.
 */
object ClueRepository {
    private val api by lazy { ApiClient.create(ClueApi::class.java) }

    /**
     * clueType null = all types; month = the month's start in millis, null = no month filter.
     */
    suspend fun fetchClues(clueType: String?, month: Long?, page: Int, pageSize: Int): ClueListResponse<ClueInfo> =
        withContext(Dispatchers.IO) {
            requestData { api.clueList(ClueManageListReq(clueType, month, page, pageSize)) }
        }

    /**
     * This asks for every type and every month. singleOrError turns rxCall's Observable into a
     * Single that fails unless exactly one value arrives.
     */
    fun clueList(page: Int, pageSize: Int): Single<ClueListResponse<ClueInfo>> =
        rxCall { fetchClues(null, null, page, pageSize) }.singleOrError()

    /**
     * Unlike in fetchClues, the month here is required and cannot be null.
     */
    fun clueTopList(month: Long, page: Int, pageSize: Int): Observable<ClueTopListResponse> =
        rxCall { requestData { api.clueTopList(CommonFilterListReq(month, page, pageSize)) } }
}
