package unnamed;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import cn.syvonia.qyc.base.bean.OSSAssignInfo;

import org.jetbrains.annotations.NotNull;

public final class CredentialSource<T> implements ObservableOnSubscribe<OSSFederationToken> {

    public static final CredentialSource INSTANCE;

    @Override
    public final void subscribe(@NotNull ObservableEmitter<OSSFederationToken> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        Observable<OSSAssignInfo> assignInfo = OssRepository.INSTANCE.getOssAssignInfo();
        CredentialOnNext onNext = new CredentialOnNext(emitter);
        // Each subscription starts its own assign info request. The value goes to CredentialOnNext
        // and the error goes to CredentialOnError, both writing to this emitter.
        SubscribersKt.subscribeBy(assignInfo, new CredentialOnError(emitter), () -> Unit.INSTANCE, onNext);
    }

    static {
        CredentialSource instance = new CredentialSource();
        INSTANCE = instance;
    }
}
