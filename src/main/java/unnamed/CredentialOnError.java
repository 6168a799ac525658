/*
 * Forwards an error from the assign-info request to the emitter that OssCredentialProvider waits
 * on, so a failed credential fetch ends that stream with the same throwable.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CredentialOnError extends Lambda implements Function1 {

    public final ObservableEmitter emitter;

    public final void emitError(@NotNull Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.emitter.onError(it);
    }

    @Override
    public Object invoke(Object value) {
        // The cast relies on subscribeBy passing only Throwables here, and Unit is returned
        // because Function1 must yield a value.
        this.emitError((Throwable) value);
        return Unit.INSTANCE;
    }

    public CredentialOnError(ObservableEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }
}
