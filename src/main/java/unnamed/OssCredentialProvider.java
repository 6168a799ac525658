package unnamed;

import org.jetbrains.annotations.Nullable;

public final class OssCredentialProvider extends OSSFederationCredentialProvider {

    @Override
    @Nullable
    public OSSFederationToken getFederationToken() {
        // The calling thread blocks until a new assign info request yields a token or an error.
        return (OSSFederationToken) Observable3.create(CredentialSource.INSTANCE).subscribeOn(Schedulers.d()).blockingGet();
    }
}
