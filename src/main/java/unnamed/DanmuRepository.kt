/*
 * Gives coroutine callers one entry point for the danmu endpoints. Each suspend function switches
 * to Dispatchers.IO and, where the endpoint takes one, builds a request object from its arguments.
 * It then passes the call on the shared api to requestData and returns that result. Apart from the
 * api instance, no state is kept between calls, and commitDm is the only function that changes its
 * input before sending.
 */
package unnamed

import cn.syvonia.qyc.base.bean.DmBaseInfo
import cn.syvonia.qyc.base.bean.DmTopInfo
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.bean.MyStatisticsInfo
import cn.syvonia.qyc.http.request.CommitDmReq
import cn.syvonia.qyc.http.request.DmBaseReq
import cn.syvonia.qyc.http.request.DmTopListReq
import cn.syvonia.qyc.http.request.MyDmListReq
import cn.syvonia.qyc.http.response.DmListResponse
import cn.syvonia.qyc.http.response.DmTopListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DanmuRepository {

    /**
     * Created on first use, not when the object loads; Kotlin's default lazy lets only one thread
     * run the create call.
     */
    private val api by lazy { ApiClient.create(ApiService::class.java) }

    suspend fun getDmBaseInfo(carNo: String): DmBaseInfo {
        return withContext(Dispatchers.IO) {
            requestData { api.getDmBaseInfo(DmBaseReq(carNo)) }
        }
    }

    //发布弹幕
    suspend fun commitDm(dmList: List<CommitDmReq>): Map<String, String> {
        return withContext(Dispatchers.IO) {
            // The missing locations are filled inside the requestData block, so that work also
            // runs on the Dispatchers.IO context.
            requestData {
                //没有位置的弹幕补一个空位置
                dmList.filter { it.location == null }.forEach {
                    // This changes the caller's own request objects, so they keep the placeholder
                    // after the call returns, even if the request fails.
                    it.location = LocationInfo(null, null, 0.0, 0.0)
                }
                // The whole list is sent, including entries that already had a location.
                api.commitDm(dmList)
            }
        }
    }

    suspend fun getDmTopList(
        departmentId: Long?,
        dateFilter: Long?,
        userName: String?,
        pageNo: Int,
        pageSize: Int
    ): DmTopListResponse {
        return withContext(Dispatchers.IO) {
            requestData {
                // Nullable filters go into the request exactly as given.
                api.getDmTopList(DmTopListReq(departmentId, dateFilter, userName, pageNo, pageSize))
            }
        }
    }

    //获取弹幕列表的顶部信息
    suspend fun getDmTopInfos(): List<DmTopInfo> {
        return withContext(Dispatchers.IO) {
            requestData {
                api.getDmTopInfos()
            }
        }
    }

    //我的弹幕列表
    suspend fun getDmList(
        typeFilter: String?,
        dateFilter: Long?,
        pageNo: Int,
        pageSize: Int
    ): DmListResponse {
        return withContext(Dispatchers.IO) {
            requestData { api.getDmList(MyDmListReq(typeFilter, dateFilter, pageNo, pageSize)) }
        }
    }

    //我的统计
    suspend fun getMyStatistics(): MyStatisticsInfo {
        return withContext(Dispatchers.IO) {
            requestData {
                api.getMyStatistics()
            }
        }
    }
}
