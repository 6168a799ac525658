/*
 * Declares two Retrofit POST endpoints in suspend form: each method takes a Continuation and
 * returns Object, so Kotlin callers suspend until the wrapped CommonResponse arrives.
 */
package unnamed;

import cn.syvonia.qyc.base.bean.SentRewardInfo;
import cn.syvonia.qyc.http.request.CommonPagingReq;
import cn.syvonia.qyc.http.response.AwardListResponse;
import cn.syvonia.qyc.http.response.base.CommonResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AwardApi {

    /**
     * The paging request is sent as the request body.
     */
    @POST("v1/award/list")
    @Nullable
    Object getAwardList(@Body @NotNull CommonPagingReq req, @NotNull Continuation<? super CommonResponse<AwardListResponse>> cont);

    /**
     * The id is placed into the URL path, and no body is sent.
     */
    @POST("v1/award/approve/{userAwardId}")
    @Nullable
    Object approveAward(@Path("userAwardId") long userAwardId, @NotNull Continuation<? super CommonResponse<SentRewardInfo>> cont);

}
