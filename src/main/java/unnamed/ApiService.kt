/*
 * Describes the server's DM and department endpoints for Retrofit. Each suspend method becomes one
 * HTTP call: POST methods send their argument as the body through the client's converter, GET
 * methods send none, and each answer comes wrapped in CommonResponse. The relative paths have no
 * leading slash, so Retrofit resolves them under the base URL's path.
 */
package unnamed

import cn.syvonia.qyc.base.bean.DepartmentInfo
import cn.syvonia.qyc.base.bean.DmBaseInfo
import cn.syvonia.qyc.base.bean.DmTopInfo
import cn.syvonia.qyc.base.bean.MyStatisticsInfo
import cn.syvonia.qyc.http.request.CommitDmReq
import cn.syvonia.qyc.http.request.DepartmentListReq
import cn.syvonia.qyc.http.request.DmBaseReq
import cn.syvonia.qyc.http.request.DmTopListReq
import cn.syvonia.qyc.http.request.MyDmListReq
import cn.syvonia.qyc.http.response.DmListResponse
import cn.syvonia.qyc.http.response.DmTopListResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * DM placements, their statistics and rankings, and the shop's departments.
 */
interface ApiService {
    /**
     * As suspend functions, these throw from the call itself on a network failure or a non-2xx
     * HTTP status.
     */
    @POST("v1/dm/base_info")
    suspend fun getDmBaseInfo(@Body req: DmBaseReq): CommonResponse<DmBaseInfo>

    /**
     * The answer maps each accepted plate to its new record id; a plate already placed is left out.
     */
    @POST("v1/dm/commit")
    suspend fun commitDm(@Body req: List<CommitDmReq>): CommonResponse<Map<String, String>>

    @POST("v1/dm/top_list")
    suspend fun getDmTopList(@Body req: DmTopListReq): CommonResponse<DmTopListResponse>

    @GET("v1/dm/top_infos")
    suspend fun getDmTopInfos(): CommonResponse<List<DmTopInfo>>

    @POST("v1/dm/list")
    suspend fun getDmList(@Body req: MyDmListReq): CommonResponse<DmListResponse>

    @GET("v1/dm/my_statistics")
    suspend fun getMyStatistics(): CommonResponse<MyStatisticsInfo>

    @POST("v1/department/list")
    suspend fun getDepartmentList(@Body req: DepartmentListReq): CommonResponse<List<DepartmentInfo>>
}
