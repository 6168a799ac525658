/*
 * Creates the credential provider for OssRepository's lazy field, which runs this only once, so
 * every OSSClient built by the uploaders shares the same OssCredentialProvider instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CredentialProviderHolder extends Lambda<OssCredentialProvider> implements Function0<OssCredentialProvider> {

    public static final CredentialProviderHolder INSTANCE;

    @Override
    @NotNull
    public final OssCredentialProvider invoke() {
        return new OssCredentialProvider();
    }

    public CredentialProviderHolder() {
        super(0);
    }

    static {
        INSTANCE = new CredentialProviderHolder();
    }
}
