/*
 * Turns each assign-info result into an OSSFederationToken and pushes it to the emitter that
 * OssCredentialProvider blocks on, so the OSS SDK gets the server-issued temporary key pair,
 * security token and expiration.
 */
package unnamed;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import io.reactivex.ObservableEmitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import cn.syvonia.qyc.base.bean.OSSAssignInfo;

import org.jetbrains.annotations.NotNull;

/**
 * 获取 OSS 凭证
 */
public final class CredentialOnNext extends Lambda implements Function1 {

    public final ObservableEmitter emitter;

    public final void emitCredentials(@NotNull OSSAssignInfo it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Fields map in the constructor's order: key id, key secret, security token, then
        // expiration.
        this.emitter.onNext(new OSSFederationToken(it.getAccessKeyId(), it.getAccessKeySecret(), it.getSecurityToken(), it.getExpiration()));
    }

    @Override
    public Object invoke(Object value) {
        this.emitCredentials((OSSAssignInfo) value);
        return Unit.INSTANCE;
    }

    public CredentialOnNext(ObservableEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }
}
