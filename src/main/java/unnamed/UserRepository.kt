/*
 * Singleton repository over a lazily created UserApi for user config, profile, messages, share
 * codes, promotion clues and push tokens. Suspend calls run on Dispatchers.IO and hand each API
 * call to requestData or requestSuccess, some with callbacks. The Rx calls turn each response into
 * its data, or into true, and emit ApiResultFailException with the response's result and message
 * on failure. updateHwPushToken checks login state and the token before passing it to
 * uploadPushToken.
 */
package unnamed

import android.text.TextUtils
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.base.bean.UserConfInfo
import cn.syvonia.qyc.base.bean.UserInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.request.CommonPagingReq
import cn.syvonia.qyc.http.request.CommonValueReq
import cn.syvonia.qyc.http.request.PushTokenReq
import cn.syvonia.qyc.util.PushHelper
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserRepository {
    /**
     * The UserApi client is created by ApiClient on the first read of userApi, not when the object
     * is loaded.
     */
    private val userApiHolder: Lazy<UserApi> =
        lazy { ApiClient.create(UserApi::class.java) }
    private val userApi get() = userApiHolder.value

    /**
     * 获取商家相关配置信息
     * @param key 配置项的key
     */
    suspend fun fetchUserConfs(key: String) = withContext(Dispatchers.IO) {
        // All config groups are fetched, and only the entry whose key equals key is kept. Map keys
        // are unique, so at most one list is copied out, and an unknown key gives an empty list.
        val sconfMap = fetchAllUserConfs()
        val result = LinkedHashMap<String, List<UserConfInfo>>()
        for (entry in sconfMap.entries) {
            if (entry.key == key) {
                result[entry.key] = entry.value
            }
        }
        val list = mutableListOf<UserConfInfo>()
        for (entry in result.entries) {
            list.addAll(entry.value)
        }
        list
    }

    suspend fun fetchAllUserConfs(): Map<String, List<UserConfInfo>> = requestData {
        userApi.getAllUserConfs()
    }

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo() = withContext(Dispatchers.IO) {
        // On success the returned user's uid is registered with PushHelper, so push setup runs
        // after each successful profile fetch.
        requestData(
            onSuccess = {
                PushHelper.initUserPush(
                    AppApplication.mInstance,
                    it.uid
                )
            }
        ) {
            userApi.getUserInfo()
        }
    }

    /**
     * The Rx form of fetchUserInfo, for the older presenters.
     */
    fun getUserInfo(): Observable<UserInfo> = rxCall { fetchUserInfo() }

    /**
     * 消息中心
     */
    fun fetchCustomerMessages(page: Int, pageSize: Int) =
        userApi.customerMessages(CommonPagingReq(page, pageSize)).flatMap {
            // A response marked successful but with null data still fails the stream, so
            // subscribers never get a null item.
            if (it.isSuccess && it.data != null) {
                Observable.just(it.data!!)
            } else {
                Observable.error(ApiResultFailException(it.result, it.message))
            }
        }

    /**
     * 获取分享二维码的图片地址，shareToPyq为true时，表示获取分享到朋友圈时展示的二维码地址，其它情况下，返回的是分享给朋友时展示的二维码地址
     */
    suspend fun fetchShareUrl(shareToPyq: Boolean) = withContext(Dispatchers.IO) {
        requestSuccess {
            // A true shareToPyq sends "PYQ", and false sends "WXHYDH".
            userApi.getShareUrl(if (shareToPyq) "PYQ" else "WXHYDH")
        }
    }

    /**
     * 获取推广信息
     */
    suspend fun fetchSpreadClues(page: Int, pageSize: Int) = withContext(Dispatchers.IO) {
        requestData {
            userApi.getSpreadClues(CommonPagingReq(page, pageSize))
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(avatarUrl: String) =
        userApi.updateAvatar(CommonValueReq(avatarUrl)).flatMap {
            // Only isSuccess is checked here, and the response data is ignored in favour of a
            // plain true.
            if (it.isSuccess) {
                Observable.just(true)
            } else {
                Observable.error(ApiResultFailException(it.result, it.message))
            }
        }

    /**
     * 更新华为推送的pushToken,并注册到服务器
     */
    suspend fun updateHwPushToken(pushToken: String): Boolean? {
        LogHelper.logger.i("qyc_push", "updateHwPushToken() pushToken：$pushToken")
        // A logged-out user or an empty token returns false with no network call. Otherwise the
        // result is whatever uploadPushToken returns, which may be null.
        if (!LoginManager.instance.isLoggedIn()) {
            //没登录，不用更新
            LogHelper.logger.i("qyc_push", "updateHwPushToken() no login")
            return false
        }
        if (TextUtils.isEmpty(pushToken)) {
            LogHelper.logger.i("qyc_push", "updateHwPushToken() pushToken is empty")
            return false
        }
        return uploadPushToken(pushToken)
    }

    /**
     * 更新姓名
     */
    fun updateName(name: String) =
        userApi.updateName(CommonValueReq(name)).flatMap {
            if (it.isSuccess) {
                Observable.just(true)
            } else {
                Observable.error(ApiResultFailException(it.result, it.message))
            }
        }

    /**
     * 上传pushToken
     */
    suspend fun uploadPushToken(pushToken: String?): Boolean? = withContext(Dispatchers.IO) {
        // Both callbacks only write a log line, so failures are not thrown or retried here.
        requestSuccess(
            onSuccess = { LogHelper.logger.i("qyc_push", "updateHwPushToken() update Success") },
            onError = { LogHelper.logger.i("qyc_push", "updateHwPushToken() update Fail") },
        ) {
            userApi.uploadPushToken(PushTokenReq(pushToken))
        }
    }
}
