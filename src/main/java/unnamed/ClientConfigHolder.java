package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * OSS 客户端配置
 */
public final class ClientConfigHolder extends Lambda<ClientConfiguration> implements Function0<ClientConfiguration> {

    public static final ClientConfigHolder INSTANCE;

    @Override
    @NotNull
    public final ClientConfiguration invoke() {
        // Built once by the lazy in OssRepository and shared by every OSSClient. Changes here
        // affect all uploads.
        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.n(20000);
        clientConfig.v(20000);
        clientConfig.r(3);
        return clientConfig;
    }

    public ClientConfigHolder() {
        super(0);
    }

    static {
        ClientConfigHolder instance = new ClientConfigHolder();
        INSTANCE = instance;
    }
}
