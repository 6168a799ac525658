/*
 * Builds the SystemApi interface through ApiClient for OssRepository's lazy field, which runs this
 * once; getOssAssignInfo then uses it for the assign-info request.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 从服务端获取 OSS 信息
 */
public final class SystemApiHolder extends Lambda<SystemApi> implements Function0<SystemApi> {

    public static final SystemApiHolder INSTANCE;

    @Override
    @NotNull
    public final SystemApi invoke() {
        return ApiClient.INSTANCE.create(SystemApi.class);
    }

    public SystemApiHolder() {
        super(0);
    }

    static {
        INSTANCE = new SystemApiHolder();
    }
}
