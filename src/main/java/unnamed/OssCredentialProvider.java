/*
 * Gives the OSS SDK federation tokens fetched from the server through CredentialSource.
 */
package unnamed;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public final class OssCredentialProvider extends OSSFederationCredentialProvider {

    @Override
    @Nullable
    public OSSFederationToken getFederationToken() {
        // Subscribes on the io scheduler and blocks the calling thread until the first token
        // arrives; an emitted error is rethrown here by blockingFirst.
        return (OSSFederationToken) Observable.create(CredentialSource.INSTANCE).subscribeOn(Schedulers.io()).blockingFirst();
    }
}
