/*
 * Runs inside OssRepository.uploadPicture's flatMap: with freshly fetched assign info, it stores
 * the picture in the bucket and emits the object's public URL.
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

public final class PictureUploader<T, R> implements Function {

    public final String objectKey;
    public final String picturePath;

    @Override
    public final Object apply(Object info) throws ClientException, ServiceException {
        // Exceptions thrown by putObject escape apply, and RxJava turns them into onError, so a
        // failed upload emits no URL.
        return this.upload((OSSAssignInfo) info);
    }

    @NotNull
    public final Observable<String> upload(@NotNull OSSAssignInfo it) throws ClientException, ServiceException {
        Intrinsics.checkNotNullParameter(it, "it");
        // The key is the server-given resource prefix plus the caller's key; with prefix img/ and
        // key a.jpg the stored key is img/a.jpg, and the emitted URL ends with it.
        String key = it.getResource() + this.objectKey;
        PutObjectRequest request = new PutObjectRequest(it.getBucketName(), key, this.picturePath);
        // The client is built per call but uses the shared lazy credential provider and
        // configuration from OssRepository.
        OSSClient ossClient = new OSSClient(AppApplication.Companion.getContext(), BaseUrlManager.getOssEndpoint(), OssRepository.credentialProviderOf(OssRepository.INSTANCE), OssRepository.clientConfigOf(OssRepository.INSTANCE));
        ossClient.putObject(request);
        // The URL is emitted only after putObject returns without throwing. It joins the public
        // URL prefix of the stored files with the exact key just written.
        return Observable.just(BaseUrlManager.getOssPublicUrl() + key);
    }

    public PictureUploader(String objectKey, String picturePath) {
        this.objectKey = objectKey;
        this.picturePath = picturePath;
    }
}
