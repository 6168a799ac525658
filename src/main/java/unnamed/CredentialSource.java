/*
 * Subscribing fetches assign info from OssRepository and relays the result to the emitter: an item
 * becomes a token through CredentialOnNext, and an error is passed on through CredentialOnError.
 */
package unnamed;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CredentialSource<T> implements ObservableOnSubscribe<OSSFederationToken> {

    public static final CredentialSource INSTANCE;

    @Override
    public final void subscribe(@NotNull ObservableEmitter<OSSFederationToken> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Completion is ignored, so the emitter is never completed here; OssCredentialProvider
        // only needs the first item.
        SubscribersKt.subscribeBy(OssRepository.INSTANCE.getOssAssignInfo(), new CredentialOnError(emitter), () -> Unit.INSTANCE, new CredentialOnNext(emitter));
    }

    static {
        INSTANCE = new CredentialSource();
    }
}
