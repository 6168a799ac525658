/*
 * Keeps the session in Hawk under fixed keys: getters read the store on every access, the save
 * methods write one key per value, and clear deletes each key. isLoggedIn depends only on the
 * stored token, so a session counts as open once saveToken has run, whatever user data is stored.
 */
package unnamed

import cn.syvonia.qyc.base.bean.UserInfo
import com.orhanobut.hawk.Hawk

/**
 * The session store: token, uid, shopId, name, phone, avatar and the last UserInfo, kept in Hawk.
 * Saved on login, cleared on logout and on token expiry.
 */
object LoginManager {
    private const val KEY_TOKEN = "ls_key_token"
    private const val KEY_UID = "ls_key_uid"
    private const val KEY_SHOP_ID = "ls_key_shop_id"
    private const val KEY_SHOP_NAME = "ls_key_shop_name"
    private const val KEY_NAME = "ls_key_user_name"
    private const val KEY_PHONE = "ls_key_phone"
    private const val KEY_AVATAR = "ls_key_avatar"
    private const val KEY_USER_INFO = "ls_key_user_info"

    val instance: LoginManager get() = this

    val token: String? get() = Hawk.get(KEY_TOKEN)

    val uid: String? get() = Hawk.get(KEY_UID)

    val shopId: Long? get() = Hawk.get(KEY_SHOP_ID)

    val userInfo: UserInfo? get() = Hawk.get(KEY_USER_INFO)

    /**
     * An empty token counts as logged out, just like a missing one.
     */
    fun isLoggedIn(): Boolean = !token.isNullOrEmpty()

    fun saveToken(token: String) {
        Hawk.put(KEY_TOKEN, token)
    }

    /**
     * Writes the four basic fields through the other overload, then the shop id, the shop name and
     * the whole UserInfo under its own key.
     */
    fun saveUserInfo(info: UserInfo) {
        saveUserInfo(info.uid, info.mobilePhoneNo, info.name, info.avatarUrl)
        Hawk.put(KEY_SHOP_ID, info.shopId)
        Hawk.put(KEY_SHOP_NAME, info.shopName)
        Hawk.put(KEY_USER_INFO, info)
    }

    fun saveUserInfo(uid: String, phone: String?, name: String?, avatar: String?) {
        Hawk.put(KEY_UID, uid)
        Hawk.put(KEY_PHONE, phone)
        Hawk.put(KEY_NAME, name)
        Hawk.put(KEY_AVATAR, avatar)
    }

    fun userId(): String? = uid

    fun getUserName(): String? = Hawk.get(KEY_NAME)

    fun getPhone(): String? = Hawk.get(KEY_PHONE)

    fun getAvatar(): String? = Hawk.get(KEY_AVATAR)

    fun getShopName(): String? = Hawk.get(KEY_SHOP_NAME)

    fun clear() {
        // This list must name every key above, or clear leaves that value behind for the next
        // user.
        listOf(KEY_TOKEN, KEY_UID, KEY_SHOP_ID, KEY_SHOP_NAME, KEY_NAME, KEY_PHONE, KEY_AVATAR, KEY_USER_INFO)
            .forEach { Hawk.delete(it) }
    }
}
