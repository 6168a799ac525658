package unnamed

import cn.syvonia.qyc.base.bean.VoipRoomInfo
import cn.syvonia.qyc.http.response.base.BaseResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VoipApi {
    @GET("v1/voip/room_info")
    suspend fun getRoomInfo(@Query("roomId") roomId: Int): CommonResponse<VoipRoomInfo>

    /**
     * action: connect, disconnect, refuse or heartbeat.
     */
    @POST("v1/voip/{action}")
    suspend fun report(@Path("action") action: String, @Query("roomId") roomId: Int): BaseResponse

    @GET("v1/voip/reference_num")
    suspend fun getReferenceNum(): CommonResponse<Int>
}

/**
 * The customer call rooms. The room of the last getRoomInfo is the call that connect, disconnect,
 * refuse and heartbeat report on.
 */
object VoipRepository {
    private val api by lazy { ApiClient.create(VoipApi::class.java) }

    @Volatile
    private var roomId = 0

    fun getRoomInfo(roomId: Int) = rxCall { requestData { api.getRoomInfo(roomId) }.also { this.roomId = roomId } }

    fun didConnect() = report("connect")

    fun didDisconnect() = report("disconnect")

    fun refuse() = report("refuse")

    fun heartbeat() = report("heartbeat")

    /**
     * How many of the user's customer-call entries exist; MainActivity asks for the overlay and
     * auto-start permissions only when there is one.
     */
    suspend fun getReferenceNum(): Int = requestData { api.getReferenceNum() }

    private fun report(action: String) = rxCall { requestSuccess { api.report(action, roomId) } }
}
