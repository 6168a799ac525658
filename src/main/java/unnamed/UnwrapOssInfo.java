/*
 * Unwraps the server's assign-info response for getOssAssignInfo and turns a failed result into an
 * error signal instead of an item.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import cn.syvonia.qyc.base.bean.OSSAssignInfo;
import cn.syvonia.qyc.base.exception.ApiResultFailException;
import cn.syvonia.qyc.http.response.base.CommonResponse;

import org.jetbrains.annotations.NotNull;

public final class UnwrapOssInfo implements Function {
    public static final UnwrapOssInfo INSTANCE;
    static {
        INSTANCE = new UnwrapOssInfo();
    }

    @Override
    public final Object apply(Object response) {
        return this.unwrap((CommonResponse) response);
    }

    @NotNull
    public final Observable<OSSAssignInfo> unwrap(@NotNull CommonResponse<OSSAssignInfo> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Observable.just rejects null, so a successful response must carry data; the failure
        // exception keeps the server's result code and message.
        return it.isSuccess() ? Observable.just(it.getData()) : Observable.error(new ApiResultFailException(it.getResult(), it.getMessage()));
    }
}
