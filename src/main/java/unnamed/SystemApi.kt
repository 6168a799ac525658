package unnamed

import cn.syvonia.qyc.base.bean.OSSAssignInfo
import cn.syvonia.qyc.http.response.base.CommonResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface SystemApi {
    /**
     * STS credentials, bucket and key prefix for uploads to OSS.
     */
    @GET("v1/system/oss_assign")
    fun getOSSAssignInfo(): Observable<CommonResponse<OSSAssignInfo>>
}
