/*
 * Passes each version-update response through unchanged as a one-item Observable for
 * getVersionUpdate's flatMap.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import cn.syvonia.qyc.http.response.VersionUpdateResponse;

import org.jetbrains.annotations.NotNull;

public final class UnwrapVersionUpdate implements Function {
    public static final UnwrapVersionUpdate INSTANCE;

    @Override
    public final Object apply(Object response) {
        return this.unwrap((VersionUpdateResponse) response);
    }

    @NotNull
    public final Observable<VersionUpdateResponse> unwrap(@NotNull VersionUpdateResponse it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // No success flag is checked, so the subscriber receives whatever the server returned and
        // must judge it itself.
        return Observable.just(it);
    }

    static {
        INSTANCE = new UnwrapVersionUpdate();
    }
}
