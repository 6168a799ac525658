/*
 * Submits one plate number with an optional location as a one-item list, then reports the outcome
 * to sampling and to the user. A value returned under the plate is treated as the reason and shown
 * as a toast. No value counts as success, which posts AddDmEvent and runs the onFinish callback
 * set earlier.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.request.CommitDmReq
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Adds one DM record: commits the plate with its location; the server answers with the plates it
 * refused, each with the reason.
 */
class AddDMViewModel(private val pageName: String) : BaseViewModel() {

    private var licensePlate: String? = null

    private var onFinish: (() -> Unit)? = null

    fun setOnFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    fun updateLicensePlate(plate: String) {
        licensePlate = plate
    }

    fun submit(plate: String, location: LocationInfo?) {
        // A blank plate stops here with a toast, before any loading indicator or request.
        if (plate.isBlank()) {
            showToast("请输入车牌号")
            return
        }
        showLoading(true, "提交中，请稍等...")
        viewModelScope.launch {
            try {
                val refused = DanmuRepository.commitDm(listOf(CommitDmReq(null, plate, System.currentTimeMillis(), location)))
                val reason = refused[plate]
                SamplingHelper.reportSamplingWithParams(pageName, "click_commit", "result" to (reason ?: "成功"), "licensePlate" to plate)
                if (reason != null) {
                    showToast(reason)
                } else {
                    showToast("投放成功")
                    EventBus.getDefault().post(AddDmEvent())
                    onFinish?.invoke()
                }
            } catch (e: Throwable) {
                // A cancelled scope also lands here; isActive is then false, so no toast follows.
                if (isActive) showToast((e as? ApiResultFailException)?.message ?: "提交失败，请重试")
            } finally {
                // Runs on success, refusal, failure and cancellation alike, so the loading
                // indicator is hidden after each outcome.
                showLoading(false)
            }
        }
    }
}
