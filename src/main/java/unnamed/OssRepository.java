/*
 * Central entry point for the OSS and version-update network calls: one shared instance holds
 * lazily created API interfaces, the client configuration and the credential provider.
 * getOssAssignInfo fetches the bucket, resource prefix and temporary credentials. uploadFile and
 * uploadPicture chain that fetch into FileUploader or PictureUploader, which build an OSSClient
 * from the shared configuration and provider. The provider itself calls getOssAssignInfo again
 * through CredentialSource when the SDK asks for a token.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import io.reactivex.Observable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import cn.syvonia.qyc.base.bean.OSSAssignInfo;
import cn.syvonia.qyc.http.response.VersionUpdateResponse;

import org.jetbrains.annotations.NotNull;

/**
 * 阿里云 OSS 数据中心
 */
public final class OssRepository {
    public static final OssRepository INSTANCE = new OssRepository();

    /**
     * 版本更新网络请求接口
     */
    public static final Lazy versionApi = LazyKt.lazy(VersionApiHolder.INSTANCE);
    /**
     * OSS 配置
     */
    public static final Lazy clientConfig = LazyKt.lazy(ClientConfigHolder.INSTANCE);
    /**
     * OSS 凭证提供者
     */
    public static final Lazy<OssCredentialProvider> credentialProvider = LazyKt.lazy(CredentialProviderHolder.INSTANCE);
    /**
     * 从服务端获取 OSSInfo，网络请求接口
     */
    public static final Lazy<SystemApi> systemApi = LazyKt.lazy(SystemApiHolder.INSTANCE);

    /**
     * These static accessors exist because the obtain methods are private; the uploaders call them
     * with INSTANCE to reach the shared provider and configuration.
     */
    public static final OssCredentialProvider credentialProviderOf(OssRepository repository) {
        return repository.obtainCredentialProvider();
    }

    public static final ClientConfiguration clientConfigOf(OssRepository repository) {
        return repository.obtainClientConfig();
    }

    /**
     * 获取 OSSAssignInfo
     */
    @NotNull
    public final Observable<OSSAssignInfo> getOssAssignInfo() {
        // UnwrapOssInfo unwraps the raw response: a successful result emits its data, and any
        // other result emits an ApiResultFailException.
        Observable<OSSAssignInfo> observable = obtainSystemApi().getOSSAssignInfo().flatMap(UnwrapOssInfo.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(observable, "mSystemApi.getOSSAssignI\u2026      }\n                }");
        return observable;
    }

    @NotNull
    public final Observable<VersionUpdateResponse> getVersionUpdate() {
        // The update request goes to the URL from BaseUrlManager, and the flatMap re-emits each
        // response unchanged without a success check.
        Observable<VersionUpdateResponse> observable = obtainVersionApi().getVersionUpdate(BaseUrlManager.INSTANCE.getAppUpdateUrl()).flatMap(UnwrapVersionUpdate.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(observable, "mVersionUpdateApi.getVer\u2026p { Observable.just(it) }");
        return observable;
    }

    /**
     * 上传文件到阿里云
     * @param filePath 文件路径
     * @param objectKey 文件名称
     */
    @NotNull
    public final Observable<Boolean> uploadFile(@NotNull String filePath, @NotNull String objectKey) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(objectKey, "objectKey");
        // The upload starts only once the assign info emits, and a fetch error skips it and
        // reaches the subscriber.
        Observable<Boolean> observable = getOssAssignInfo()
                .flatMap(new FileUploader(objectKey, filePath));
        Intrinsics.checkNotNullExpressionValue(observable, "getOSSAssignInfo()\n     \u2026t(true)\n                }");
        return observable;
    }

    /**
     * 上传图片，返回url
     * @param picturePath 图片路径
     * @param objectKey key
     */
    @NotNull
    public final Observable<String> uploadPicture(@NotNull String picturePath, @NotNull String objectKey) {
        Intrinsics.checkNotNullParameter(picturePath, "picturePath");
        Intrinsics.checkNotNullParameter(objectKey, "objectKey");
        // Same chain as uploadFile, but PictureUploader emits the public URL of the stored object
        // instead of true.
        Observable<String> observable = getOssAssignInfo()
                .flatMap(new PictureUploader(objectKey, picturePath));
        Intrinsics.checkNotNullExpressionValue(observable, "getOSSAssignInfo()\n     \u2026ctKey\")\n                }");
        return observable;
    }

    /**
     * Lazy's getValue creates the provider on first use, and later calls return the same instance.
     */
    private OssCredentialProvider obtainCredentialProvider() {
        return credentialProvider.getValue();
    }

    private ClientConfiguration obtainClientConfig() {
        return (ClientConfiguration) clientConfig.getValue();
    }

    private SystemApi obtainSystemApi() {
        return (SystemApi) systemApi.getValue();
    }

    private VersionUpdateApi obtainVersionApi() {
        return (VersionUpdateApi) versionApi.getValue();
    }
}
