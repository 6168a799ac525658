/*
 * Turns a batch of photo paths into upload models and drives plate recognition for them, reporting
 * progress through LiveData and through callback properties the screen sets. addPictures reads
 * each photo's time and location on the IO dispatcher, publishes the models, and resolves a
 * location from the newest geotagged photo. If that fails, it falls back to the device location.
 * It then starts processBatch, which streams progress from PlateUploader. commitDm runs
 * separately: it submits plates, splits them into refused and added, and reports both. Each
 * outcome is also sent to SamplingHelper under samplingFullClassName.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.BatchAddDMModel
import cn.syvonia.qyc.base.bean.LocationBaseInfo
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.bean.LpdInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.http.request.CommitDmReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * samplingFullClassName is passed as the first argument of every SamplingHelper report made here.
 */
class DmUploadViewModel(private val samplingFullClassName: String) : BaseViewModel() {

    private val _countText = MutableLiveData<String>()
    val countText: LiveData<String> get() = _countText

    private val _progressText = MutableLiveData<String>()
    val progressText: LiveData<String> get() = _progressText

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    private val _locationLiveData = MutableLiveData<LocationInfo>()
    val locationLiveData: LiveData<LocationInfo> get() = _locationLiveData

    // 回调
    var batchAddedCallback: ((List<BatchAddDMModel>) -> Unit)? = null
    var lpdInfoCallback: ((LpdInfo) -> Unit)? = null
    var finishCallback: (() -> Unit)? = null
    var elapsedCallback: ((Long) -> Unit)? = null
    /**
     * Called only after a successful commit, with the refused map, the added count and the
     * not-added count.
     */
    var resultCallback: ((Map<String, String>, Int, Int) -> Unit)? = null

    /**
     * Results reach the UI in this order: the models, the count text, the hidden loading view, the
     * location, then recognition progress.
     */
    fun addPictures(context: Context, picPathList: List<String>) {
        viewModelScope.launch {
            try {
                // Reading the photo time and location touches the files, so it runs on the IO
                // dispatcher while the caller stays on the main dispatcher.
                val (picDataList, bestLocation) = withContext(Dispatchers.IO) {
                    var bestLocation: LocationBaseInfo? = null
                    var latest = 0L
                    val dataList = mutableListOf<BatchAddDMModel>()
                    // Missing files are dropped before indexing, so keys stay contiguous over the
                    // existing files. For example, paths a, missing, b give key_0 for a and key_1
                    // for b.
                    picPathList
                        .filter { File(it).exists() }
                        .forEachIndexed { index, path ->
                            val ts = ImageUtils.getPhotoTime(path)
                            val loc = ImageUtils.getLocationInfo(path)
                            // Only photos with a location compete, and the comparison is strict.
                            // Ties keep the earlier photo, and a timestamp of 0 or less is never
                            // chosen because latest starts at 0.
                            if (loc != null && ts > latest) {
                                latest = ts
                                bestLocation = loc
                            }
                            dataList.add(BatchAddDMModel("key_$index", path, DialogUtil.formatDateTime(ts), ts))
                        }
                    Pair(dataList, bestLocation)
                }

                batchAddedCallback?.invoke(picDataList)
                setCountText(picDataList.size)
                setLoadingState(LoadingView.ViewState.HIDE)

                // With no geotagged photo, the failure is reported and the device location is
                // requested instead.
                if (bestLocation == null) {
                    SamplingHelper.reportSamplingWithParams(
                        samplingFullClassName,
                        "image_location",
                        "result" to "失败"
                    )
                    autoLocate(context)
                } else {
                    val lat = bestLocation!!.latitude
                    val lng = bestLocation!!.longitude
                    // Reverse geocoding is awaited here, so the location is set before
                    // processBatch starts.
                    val poi = withContext(Dispatchers.IO) { LocationHelper.reverseGeocode(context, lat, lng) }
                    if (poi != null) {
                        SamplingHelper.reportSamplingWithParams(
                            samplingFullClassName,
                            "image_location",
                            "result" to "成功",
                            "latitude" to lat.toString(),
                            "longitude" to lng.toString()
                        )

                        _locationLiveData.postValue(poi)
                    } else {
                        SamplingHelper.reportSamplingWithParams(
                            samplingFullClassName,
                            "image_location",
                            "result" to "失败"
                        )
                        autoLocate(context)
                    }
                }

                // autoLocate launches its own coroutine, so on the fallback path recognition
                // starts without waiting for the device location.
                processBatch(picDataList)

            } catch (e: Exception) {
                // A cancelled scope also lands here. The check leaves the error state unset in
                // that case.
                if (isActive) {
                    setLoadingState(LoadingView.ViewState.ERROR)
                }
            }
        }
    }

    /**
     * Posts the result even when it is null, so observers also see a failed lookup. The report
     * counts a missing name or address as a failure.
     */
    fun autoLocate(context: Context) {
        viewModelScope.launch {
            val poi = LocationHelper.requestLocation(context)
            val name = poi?.name
            val address = poi?.address
            _locationLiveData.postValue(poi)
            if (name.isNullOrBlank() || address.isNullOrBlank()) {
                SamplingHelper.reportSamplingWithParams(
                    samplingFullClassName,
                    "auto_location",
                    "result" to "失败"
                )
            } else {
                SamplingHelper.reportSamplingWithParams(
                    samplingFullClassName,
                    "auto_location",
                    "result" to "成功",
                    "latitude" to poi!!.latitude.toString(),
                    "longitude" to poi.longitude.toString()
                )
            }
        }
    }

    /**
     * The loading flag and the "0 / size" progress are posted before the flow starts, so the UI
     * resets even if the flow emits nothing.
     */
    private fun processBatch(list: List<BatchAddDMModel>) {
        setLoading(false)
        _progressText.postValue("图片处理中 0 / ${list.size}")
        val startTime = System.currentTimeMillis()
        viewModelScope.launch {
            try {
                // Keys are unique per batch, so no path is lost when the pairs are turned into a
                // map. Each emission carries the total, the completed count and one plate result.
                PlateUploader.observePlateResults(list.map { it.key to it.picPath }.toMap()).collect { (total, completed, lpd) ->
                    _progressText.postValue("图片处理中 $completed / $total")
                    lpdInfoCallback?.invoke(lpd)
                }
            } catch (e: Exception) {
                if (isActive) {
                    showToast("异常错误")
                    finishCallback?.invoke()
                }
            } finally {
                // This runs after both success and failure, unless the scope was cancelled. The
                // elapsed time also counts the wait before the launch.
                if (isActive) {
                    _progressText.postValue("确认投放")
                    elapsedCallback?.invoke(System.currentTimeMillis() - startTime)
                }
            }
        }

    }

    /**
     * The model's licensePlate must be set before this is called. When the MD5 comes back null or
     * blank, nothing is uploaded.
     */
    fun recognizeAndUpload(model: BatchAddDMModel, index: Int) {
        viewModelScope.launch {
            val hash = withContext(Dispatchers.IO) {
                FileUtils.computeMd5(File(model.picPath))
            }
            if (!hash.isNullOrBlank()) {
                PictureUploadRepository.upload(model.picPath, hash, model.licensePlate!!, model.ossUrl, index)
            }
        }
    }

    // 提交弹幕全流程
    fun commitDm(totalNum: Int, carNoList: List<CommitDmReq>, info: LocationInfo?) {
        // Loading is shown before the launch, and the finally block hides it on every path,
        // including cancellation.
        showLoading(true, "提交中，请稍等...")
        viewModelScope.launch {
            try {
                val refusedMap = DanmuRepository.commitDm(carNoList)
                val refusedNum = refusedMap.size
                val addedNum = carNoList.size - refusedNum

                reportCommitClick("成功", info, totalNum, carNoList.size, addedNum)
                // The event is posted only when at least one plate was added.
                if (refusedNum != carNoList.size) {
                    // The server answers with the plates it refused (plate to reason), so every
                    // submitted plate missing from the map was added.
                    val addedPlates = carNoList.map { it.carNo }
                        .filter { !refusedMap.containsKey(it) }
                    EventBus.getDefault().post(CarNoListEvent(addedPlates))
                }
                // (refused plates, added count, not added count): addedNum counts the submitted
                // plates missing from the map, i.e. the added ones; the third is totalNum less
                // those. For example, totalNum 10 with 4 submitted and 1 refused gives 3 and 7.
                resultCallback?.invoke(refusedMap, addedNum, totalNum + refusedNum - carNoList.size)
            } catch (e: Throwable) {
                if (isActive) {
                    reportCommitClick("失败", info, totalNum, carNoList.size, -1)
                    // An ApiResultFailException shows its own message, and any other error shows a
                    // generic retry text.
                    showToast((e as? ApiResultFailException)?.message ?: "提交失败，请重试(1)")
                }
            } finally {
                showLoading(false)
            }
        }
    }

    /**
     * A null location is reported as 0 for both coordinates. On failure, the added count is
     * reported as -1.
     */
    private fun reportCommitClick(result: String, info: LocationInfo?, totalNum: Int, commitNum: Int, addedNum: Int) {
        SamplingHelper.reportSamplingWithParams(
            samplingFullClassName,
            "click_commit",
            "result" to result,
            "latitude" to "${info?.latitude ?: 0}",
            "longitude" to "${info?.longitude ?: 0}",
            "totalNum" to "$totalNum",
            "commitNum" to "$commitNum",
            "successNum" to "$addedNum"
        )

    }

    /**
     * postValue lets this be called from any thread; the value reaches observers on the main
     * thread.
     */
    fun setLoading(isLoad: Boolean) {
        _loading.postValue(isLoad)
    }

    fun setCountText(size: Int) {
        _countText.postValue("共${size}张图片")
    }

    companion object {
        const val DUPLICATE_PLATE_MSG = "图片中出现重复车牌"
    }
}
