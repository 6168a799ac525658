package unnamed;

import cn.syvonia.qyc.base.bean.OSSAssignInfo;

import org.jetbrains.annotations.NotNull;

public final class CredentialSource<T> implements Observable3OnSubscribe<OSSFederationToken> {

    public static final CredentialSource INSTANCE;

    @Override
    public final void subscribe(@NotNull Observable3Emitter<OSSFederationToken> emitter) {
        Intrinsics.q(emitter, "emitter");
        Observable<OSSAssignInfo> assignInfo = OssRepository.INSTANCE.getOssAssignInfo();
        CredentialOnNext onNext = new CredentialOnNext(emitter);
        // Each subscription starts its own assign info request. The value goes to CredentialOnNext
        // and the error goes to CredentialOnError, both writing to this emitter.
        SubscribersKt.p(assignInfo, new CredentialOnError(emitter), null, onNext, 2, null);
    }

    static {
        CredentialSource instance = new CredentialSource();
        INSTANCE = instance;
    }
}
