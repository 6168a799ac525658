/*
 * Fetches the department list on the IO dispatcher inside requestData, calling a lazily created
 * ApiService with the logged-in shop id, or 0 when that id is null.
 */
package unnamed

import cn.syvonia.qyc.base.bean.DepartmentInfo
import cn.syvonia.qyc.http.request.DepartmentListReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 科室数据仓库
 */
object DepartmentRepository {
    private fun getService(): ApiService {
        return serviceLazy.value
    }
    /**
     * Initialized along with the object, so it is already set before any getService call can read
     * it.
     */
    private val serviceLazy = lazy(ServiceLazyInitializer)

    suspend fun fetchDepartments(): List<DepartmentInfo> =
        withContext(Dispatchers.IO) {
            requestData {
                // The shop id is read on every fetch.
                getService().getDepartmentList(DepartmentListReq(LoginManager.instance.shopId ?: 0L))
            }

        }
}
