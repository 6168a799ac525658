/*
 * Runs inside OssRepository.uploadFile's flatMap: given the assign info just fetched, it stores
 * the local file in the bucket and emits true once the synchronous putObject returns. A
 * ClientException or ServiceException thrown by putObject escapes apply, and RxJava delivers it as
 * the stream's error instead of true.
 */
package unnamed;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import cn.syvonia.qyc.AppApplication;
import cn.syvonia.qyc.base.bean.OSSAssignInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import org.jetbrains.annotations.NotNull;

public final class FileUploader<T, R> implements Function {

    public final String objectKey;
    public final String filePath;

    @Override
    public final Object apply(Object info) throws ClientException, ServiceException {
        return upload((OSSAssignInfo) info);
    }

    @NotNull
    public final Observable<Boolean> upload(@NotNull OSSAssignInfo info) throws ClientException, ServiceException {
        Intrinsics.checkNotNullParameter(info, "info");
        // The object key is the server-given resource prefix followed by the caller's key, so
        // prefix img/ plus a.png gives img/a.png.
        String key = info.getResource() + this.objectKey;
        PutObjectRequest request = new PutObjectRequest(info.getBucketName(), key, this.filePath);
        // A new client is built for each upload, but it takes the shared lazy credential provider
        // and configuration, so its tokens come through CredentialSource.
        OSSClient ossClient = new OSSClient(AppApplication.Companion.getContext(), BaseUrlManager.getOssEndpoint(), OssRepository.credentialProviderOf(OssRepository.INSTANCE), OssRepository.clientConfigOf(OssRepository.INSTANCE));
        ossClient.putObject(request);
        return Observable.just(true);
    }

    public FileUploader(String objectKey, String filePath) {
        this.objectKey = objectKey;
        this.filePath = filePath;
    }
}
