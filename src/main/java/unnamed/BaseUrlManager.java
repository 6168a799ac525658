package unnamed;

import cn.syvonia.qyc.base.enums.ApiModeEnum;

import com.orhanobut.hawk.Hawk;

import org.jetbrains.annotations.NotNull;

public final class BaseUrlManager {

    public static final String API_MODE_KEY = "ls_key_api_mode";

    public static final String TAG = BaseUrlManager.class.getSimpleName();
    public static final BaseUrlManager INSTANCE = new BaseUrlManager();

    /**
     * Read from Hawk when the class is loaded, falling back to RELEASE when nothing has been
     * stored.
     */
    public static ApiModeEnum currentApiMode;

    static {
        currentApiMode = Hawk.get(API_MODE_KEY, ApiModeEnum.RELEASE);
        // The DEBUG value in this log line is the literal false, not a value read at run time.
        LogHelper.INSTANCE.i(TAG, "init() " + "BuildConfig.DEBUG：" + false + " _ " + "ApiMode：" + currentApiMode);
    }

    @NotNull
    public final ApiModeEnum getCurrentApiMode() {
        return currentApiMode;
    }

    @NotNull
    public final String getTokenHeaderName() {
        return "X-Uz-Token";
    }

    @NotNull
    public final String getApiBaseUrl() {
        // Any mode other than RELEASE gets the staging address. The same rule applies to every
        // getter below.
        switch (currentApiMode) {
            case RELEASE:
                return "https://api.app.example/r0000/api/";
            default:
                return "https://api-staging.app.example/r0000/api/";
        }
    }

    @NotNull
    public final String getH5BaseUrl() {
        switch (currentApiMode) {
            case RELEASE:
                return "https://h5.app.example/";
            default:
                return "https://h5-staging.app.example/";
        }
    }

    @NotNull
    public final String getSsoBaseUrl() {
        switch (currentApiMode) {
            case RELEASE:
                return "https://sso.app.example/api/";
            default:
                return "https://sso-staging.app.example/api/";
        }
    }

    /**
     * The field is set before the mode is stored, so later calls see the new mode at once, and the
     * stored value is read on the next class load.
     */
    public final void setCurrentApiMode(@NotNull ApiModeEnum apiMode) {
        currentApiMode = apiMode;
        Hawk.put(API_MODE_KEY, apiMode);
    }

    @NotNull
    public final String getAppUpdateUrl() {
        switch (currentApiMode) {
            case RELEASE:
                return "https://cdn.app.example/app/app_update.json";
            default:
                return "https://cdn.app.example/app/app_update_debug.json";
        }
    }

}
