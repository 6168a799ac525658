/*
 * Builds the VersionUpdateApi interface through ApiClient for OssRepository's lazy field, which
 * runs this once; getVersionUpdate then uses it for the update request.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 版本更新网络请求接口
 */
public final class VersionApiHolder extends Lambda<VersionUpdateApi> implements Function0<VersionUpdateApi> {

    public static final VersionApiHolder INSTANCE;

    @Override
    @NotNull
    public final VersionUpdateApi invoke() {
        return ApiClient.INSTANCE.create(VersionUpdateApi.class);
    }

    public VersionApiHolder() {
        super(0);
    }

    static {
        INSTANCE = new VersionApiHolder();
    }
}
