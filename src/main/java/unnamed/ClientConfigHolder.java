/*
 * Supplies the single ClientConfiguration that OssRepository creates lazily and that every
 * OSSClient in the uploaders reuses.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * OSS 客户端配置
 */
public final class ClientConfigHolder extends Lambda<ClientConfiguration> implements Function0<ClientConfiguration> {

    public static final ClientConfigHolder INSTANCE;

    @Override
    @NotNull
    public final ClientConfiguration invoke() {
        ClientConfiguration clientConfig = new ClientConfiguration();
        // Both timeouts are in milliseconds, so connecting and waiting on the socket may each take
        // 20 seconds, and setMaxErrorRetry allows up to three retries of a failed request.
        clientConfig.setConnectionTimeout(20000);
        clientConfig.setSocketTimeout(20000);
        clientConfig.setMaxErrorRetry(3);
        return clientConfig;
    }

    public ClientConfigHolder() {
        super(0);
    }

    static {
        INSTANCE = new ClientConfigHolder();
    }
}
