package unnamed

import android.annotation.SuppressLint
import android.os.Build

/**
 * Tells the phone maker's ROM apart, from Build.MANUFACTURER and the ROMs' own system properties.
 * Only Huawei has a vendor push channel in this app (HMS), so only EMUI counts as supported.
 */
object RomUtils {
    private val manufacturer: String get() = Build.MANUFACTURER.orEmpty().lowercase()

    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }

    fun isHuawei(): Boolean = manufacturer == "huawei" || manufacturer == "honor" ||
            systemProperty("ro.build.version.emui").isNotEmpty()

    fun isMiui(): Boolean = manufacturer == "xiaomi" || systemProperty("ro.miui.ui.version.name").isNotEmpty()

    fun isOppo(): Boolean = manufacturer == "oppo" || manufacturer == "realme" || systemProperty("ro.build.version.opporom").isNotEmpty()

    fun isVivo(): Boolean = manufacturer == "vivo" || systemProperty("ro.vivo.os.version").isNotEmpty()

    /**
     * A vendor push channel delivers the notification itself on this ROM.
     */
    fun isRomSupported(): Boolean = isHuawei()

    fun isCustomRom(): Boolean = isHuawei() || isMiui() || isOppo() || isVivo()

    /**
     * These ROMs stop apps from starting in the background unless the user allows auto start.
     */
    fun needsAutoStartCheck(): Boolean = isCustomRom()
}
