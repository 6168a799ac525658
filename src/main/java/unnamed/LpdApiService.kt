package unnamed

import cn.syvonia.qyc.base.bean.LpdInfo
import cn.syvonia.qyc.http.response.base.CommonResponse
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Licence plate recognition: parts "img" (the picture, with its file name) and "key", pair by pair.
 */
interface LpdApiService {
    @Multipart
    @POST("v1/lpd/recognize")
    suspend fun uploadImages(@PartMap parts: Map<String, @JvmSuppressWildcards RequestBody?>): CommonResponse<List<LpdInfo>>
}
