/*
 * Turns a map of image keys and file paths into a flow of plate-recognition results. Each file is
 * first looked up by its MD5 in two local stores, and any misses are grouped into batches. Each
 * batch is compressed and sent as one multipart upload. Every emitted item carries the total count
 * and a running completed count. The counter is touched only sequentially until the batch
 * coroutines start, and only under a mutex after that.
 */
package unnamed

import android.os.Environment
import cn.syvonia.qyc.base.bean.LpdInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException

object PlateUploader {

    /**
     * Created on first access, so the API client is built only when an upload actually happens.
     */
    private val apiService by lazy {
        ApiClient.create(LpdApiService::class.java)
    }

    /**
     * Compressed copies are written here. The same path is used later as a guard so that only
     * files under it get deleted.
     */
    private val cacheDirPath: String by lazy {
        Environment.getExternalStorageDirectory().toString() + File.separator + "syvonia" + File.separator + ".ocrCache"
    }
    /**
     * Upper bound on how many images go into one upload request.
     */
    const val GROUP_SIZE = 3

    /**
     * 上传车牌图片（需在协程内调用）
     * @param pictures 待上传图片数据：Triple<key（用于匹配结果）, MD5, 图片路径>
     * @return 接口返回的识别结果列表
     */
    @Throws(IOException::class)
    suspend fun uploadPlateImages(
        pictures: List<Triple<String, String, String>>
    ): List<LpdInfo> {
        // 1. 压缩图片，过滤压缩失败的项
        val compressedPictures = pictures
            .mapNotNull { picture ->
                val (key, md5, imagePath) = picture
                // Each image is scaled to at most 750 by 750 at quality 95 into the cache
                // directory, and an item that fails compression is dropped. If every item fails,
                // the list is empty and an IllegalArgumentException is thrown before any request
                // is made.
                ImageUtils.compressImage(imagePath, 750, 750, 95, cacheDirPath)
                    ?.let { compressedFile ->
                        Triple(key, md5, compressedFile)
                    }
            }
            .takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("pictures is empty")

        // 2. 构建 multipart 请求参数
        val partsMap: MutableMap<String, RequestBody?> = LinkedHashMap()
        // The LinkedHashMap keeps the parts in input order, with each image part directly followed
        // by its key part.
        for (compressed in compressedPictures) {
            val key = compressed.first
            val imageFile = compressed.third
            // The map key holds the field name plus a filename attribute, with the quotes embedded
            // in the key, so the part can be sent as a named file field.
            partsMap["img\"; filename=\"" + imageFile.name + "\""] =
                imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            // The key is sent both in the part's header attribute and as its text body, so the
            // server can echo it back in each LpdInfo.
            partsMap["key\"; rk=\"$key\""] =
                key.toRequestBody("text/plain;charset=UTF-8".toMediaTypeOrNull())
        }

        // 3. 发起上传
        val commonResponse = try {
            // The finally block runs whether the upload returns or throws, so compressed copies
            // never pile up in the cache directory.
            apiService.uploadImages(partsMap)
        } finally {
            // 删除缓存目录中的压缩文件，上传失败时也删除
            compressedPictures.forEach { (_, _, compressedFile) ->
                if (compressedFile.exists() && compressedFile.absolutePath.contains(cacheDirPath, false)) {
                    compressedFile.delete()
                }
            }
        }

        val result = commonResponse.data
        // Success needs both the flag and non-null data. Each result with a non-blank plate is
        // saved under the MD5 of the picture whose key matches. A result with no matching key is
        // skipped by return@forEach but is still returned.
        return if (commonResponse.isSuccess && result != null) {
            // 保存识别出车牌的结果
            result
                .filter { !it.licensePlate.isNullOrBlank() }
                .forEach { lpdInfo ->
                    PlateRecordManager.save(
                        compressedPictures.find { it.first == lpdInfo.key }?.second
                            ?: return@forEach,
                        lpdInfo.licensePlate!!,
                        lpdInfo.ossUrl,
                        null
                    )
                }
            result
        } else {
            // The server's result code and message are carried in the exception.
            throw ApiResultFailException(commonResponse.result, commonResponse.message)
        }
    }


    /**
     * 先逐个查缓存，未命中的按 GROUP_SIZE 分批，每批并发上传，每得到1个结果发送1个
     *
     * @param reqDataMap 输入：key=图片标识，value=待识别文件路径
     * @return 流：Triple<总长度, 累计完成数, 识别结果LpdInfo>
     */
    fun observePlateResults(
        reqDataMap: Map<String, String>,
    ): Flow<Triple<Int, Int, LpdInfo>> = channelFlow {
        // Created up front so that compression has a directory to write into.
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val totalCount = reqDataMap.size
        var completedCount = 0 // 全局累计完成数（跨批次统计）
        // The batches run on several IO threads: each count and its send are made under this lock,
        // so no count is lost and they are sent in order.
        val countLock = Mutex()
        // 分批收集未命中缓存的上传任务（每批上限 GROUP_SIZE 张）
        var batch = HashMap<String, Pair<String, String>>()
        val batches = arrayListOf<HashMap<String, Pair<String, String>>>()
        // This loop runs before any batch is launched, so completedCount is changed here without
        // the lock.
        for ((key, file) in reqDataMap) {
            // 计算 MD5 并读取缓存
            val md5 = FileUtils.computeMd5(File(file))
            // A file whose MD5 cannot be computed counts as finished, with a null plate and a null
            // URL.
            if (md5.isNullOrEmpty()) {
                ++completedCount
                send(Triple(totalCount, completedCount, LpdInfo(key, null, null)))
                continue
            }
            // The cache store is checked first and plate records second, and the first hit is
            // emitted.
            val commitResult = CacheManager.getByMd5(md5)
            if (commitResult != null) {
                ++completedCount
                send(
                    Triple(
                        totalCount,
                        completedCount,
                        LpdInfo(
                            key,
                            commitResult.licensePlate,
                            commitResult.ossUrl,
                            commitResult.uploadStatus == 0
                        ) // 关键：直接返回缓存数据
                    )
                )
                continue
            }
            val plateRecord = PlateRecordManager.findByMd5(md5)
            if (plateRecord != null) {
                // 车牌号命中
                ++completedCount
                send(
                    Triple(
                        totalCount,
                        completedCount,
                        LpdInfo(
                            key,
                            plateRecord.licensePlate,
                            plateRecord.ossUrl
                        ) // 关键：直接返回缓存数据
                    )
                )
                continue
            }
            batch[key] = Pair(file, md5)
            // For example, 7 uncached files give batches of 3, 3 and 1, which means three
            // concurrent uploads.
            if (batch.size == GROUP_SIZE) {
                batches.add(batch)
                batch = HashMap<String, Pair<String, String>>()
            }
        }
        // 并发启动所有批次任务
        if (batch.isNotEmpty()) {
            batches.add(batch)
        }
        for (batchItem in batches) {
            val batchPictures = mutableListOf<Triple<String, String, String>>()
            for ((key, pair) in batchItem) {
                batchPictures.add(
                    Triple(
                        key,
                        pair.second,
                        pair.first
                    )
                )
            }
            // Launched in the channelFlow scope, so the flow completes only after every batch
            // coroutine finishes.
            launch {
                try {
                    // 协程内：上传当前批次图片
                    val batchResults = uploadPlateImages(batchPictures)
                    // 逐个发送本批次的识别结果
                    for (result in batchResults) {
                        countLock.withLock {
                            // For example, with a total of 5 and two cache hits already emitted as
                            // 1 and 2, a batch of three results emits 3, 4 and 5.
                            ++completedCount
                            send(
                                Triple(
                                    totalCount,
                                    completedCount,
                                    result
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // When the collector has cancelled, nothing more is sent. Otherwise each key
                    // in the failed batch gets an empty result, so those keys are still counted.
                    if (!isActive) return@launch
                    // 给本批次所有key返回空结果
                    for (key in batchItem.keys) {
                        countLock.withLock {
                            ++completedCount
                            send(Triple(
                                totalCount,
                                completedCount,
                                LpdInfo(key, null, null)
                            ))
                        }
                    }
                }
            }
        }
    }.flowOn(Dispatchers.IO) // Flow 生产逻辑在 IO 线程运行
}
