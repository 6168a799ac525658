/*
 * Picks the base URLs the app calls, taking them either from a server named by a system property
 * or from the stored API mode. The mode is loaded from Hawk when the class initialises and
 * defaults to RELEASE. setCurrentApiMode changes both the field and the stored value, so later
 * getters and later launches see the new mode. Each getter first asks onServer for a URL under the
 * property's server and returns it if present. Otherwise it switches on the mode: RELEASE chooses
 * the production host and every other mode the staging one.
 */
package unnamed;

import cn.syvonia.qyc.base.enums.ApiModeEnum;

import com.orhanobut.hawk.Hawk;

import org.jetbrains.annotations.NotNull;

public final class BaseUrlManager {

    public static final String API_MODE_KEY = "ls_key_api_mode";

    public static final String TAG = BaseUrlManager.class.getSimpleName();
    public static final BaseUrlManager INSTANCE = new BaseUrlManager();

    /**
     * Read by each getter's switch and written only by the static block and setCurrentApiMode.
     */
    public static ApiModeEnum currentApiMode;

    /**
     * The one setting that points the app at another server (the backend stand-in): the system
     * property qyc.server, e.g. http://127.0.0.1:8080/. When set, every URL below is built on it;
     * unset, the app's own URLs stand.
     */
    public static final String SERVER_PROPERTY = "qyc.server";

    /**
     * Returns null when the property is unset or empty, so callers fall back to the mode switch.
     * Otherwise it joins server and path with one slash: server "S" or "S/" with path "api/" both
     * give "S/api/".
     */
    private static String onServer(String path) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? null : (server.endsWith("/") ? server : server + "/") + path;
    }

    static {
        // Hawk hands back RELEASE when nothing has been stored under API_MODE_KEY yet.
        currentApiMode = Hawk.get(API_MODE_KEY, ApiModeEnum.RELEASE);
        LogHelper.INSTANCE.i(TAG, "init() " + "BuildConfig.DEBUG：" + false + " _ " + "ApiMode：" + currentApiMode);
    }

    @NotNull
    public static ApiModeEnum getCurrentApiMode() {
        return currentApiMode;
    }

    @NotNull
    public static String getTokenHeaderName() {
        return "X-Uz-Token";
    }

    @NotNull
    public static String getApiBaseUrl() {
        if (onServer("api/") != null) return onServer("api/");
        // Any mode other than RELEASE lands in default, so a new enum value gets the staging host.
        switch (currentApiMode) {
            case RELEASE:
                return "https://api.app.example/r0000/api/";
            default:
                return "https://api-staging.app.example/r0000/api/";
        }
    }

    @NotNull
    public static String getH5BaseUrl() {
        if (onServer("h5/") != null) return onServer("h5/");
        switch (currentApiMode) {
            case RELEASE:
                return "https://h5.app.example/";
            default:
                return "https://h5-staging.app.example/";
        }
    }

    @NotNull
    public static String getSsoBaseUrl() {
        if (onServer("sso/") != null) return onServer("sso/");
        switch (currentApiMode) {
            case RELEASE:
                return "https://sso.app.example/api/";
            default:
                return "https://sso-staging.app.example/api/";
        }
    }

    public static void setCurrentApiMode(@NotNull ApiModeEnum apiMode) {
        currentApiMode = apiMode;
        // Storing the mode lets the static block restore it the next time the class loads.
        Hawk.put(API_MODE_KEY, apiMode);
    }

    @NotNull
    public static String getAppUpdateUrl() {
        if (onServer("cdn/app/app_update.json") != null) return onServer("cdn/app/app_update.json");
        switch (currentApiMode) {
            case RELEASE:
                return "https://cdn.app.example/app/app_update.json";
            default:
                return "https://cdn.app.example/app/app_update_debug.json";
        }
    }

    /**
     * The Aliyun OSS endpoint the uploaders use, and the public URL prefix of the uploaded files.
     */
    @NotNull
    public static String getOssEndpoint() {
        String root = onServer("");
        // onServer("") always ends with a slash, which substring drops: server "S" gives "S/" and
        // then the endpoint "S".
        return root != null ? root.substring(0, root.length() - 1) : "oss-cn-shenzhen.aliyuncs.com";
    }

    @NotNull
    public static String getOssPublicUrl() {
        return onServer("") != null ? onServer("static/") : "https://static.example/";
    }

}
