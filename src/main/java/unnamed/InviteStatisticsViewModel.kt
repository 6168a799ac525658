/*
 * Loads two shop invite flags from the remote config and the invitee statistics, each in its own
 * coroutine on viewModelScope, and publishes them through read-only LiveData getters. refreshing
 * and titleText stay public and mutable for the view to bind. The loading view is driven through
 * setLoadingState: it is hidden on success and switched to ERROR on failure. Each catch reacts
 * only while the coroutine is still active.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.InviteeStatisticsInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 邀请的统计信息
 */
class InviteStatisticsViewModel : BaseViewModel() {
    /**
     * 邀请的流程统计信息
     */
    private val inviteeStatistics = MutableLiveData<InviteeStatisticsInfo>()

    /**
     * 店铺 A2B 邀请是否开启
     */
    private val a2bEnabled = MutableLiveData(false)

    /**
     * 店铺 B2C 邀请是否开启
     */
    private val b2cEnabled = MutableLiveData(false)

    /**
     * The statistics placeholders show until the first statistics arrive; titleText is the loading view's message.
     */
    val refreshing = MutableLiveData(true)
    val titleText = MutableLiveData<String>()

    fun a2bEnabledLiveData(): LiveData<Boolean> = a2bEnabled

    fun b2cEnabledLiveData(): LiveData<Boolean> = b2cEnabled

    fun inviteeStatisticsLiveData(): LiveData<InviteeStatisticsInfo> = inviteeStatistics

    /**
     * 加载活动相关的是否开通
     */
    fun loadShopConfig() {
        viewModelScope.launch {
            try {
                val config = ConfigRepository.getConfig()
                // A null value or any value other than exactly "true" sets the flag to false, so
                // the flag stays false unless the config says "true".
                config["app.invite_friend.shop.enable_a2b"].let {
                    a2bEnabled.value = "true" == it
                }
                config["app.invite_friend.shop.enable_b2c"].let {
                    b2cEnabled.value = "true" == it
                }
            } catch (e: Throwable) {
                // The catch takes any Throwable, including the CancellationException thrown when
                // viewModelScope is cancelled. isActive is then false, so no toast appears for a
                // cleared ViewModel.
                if (isActive) {
                    // Only an ApiResultFailException with a non-null message shows its own text;
                    // every other error shows the fixed message.
                    showToast((e as? ApiResultFailException)?.message ?: "获取店铺配置失败了")
                }
            }
        }
    }

    /**
     * 加载流程的统计数据
     */
    fun loadInviteeStatistics() {
        viewModelScope.launch {
            try {
                val statistics = InviteRepository.getInviteeStatistics()
                // The loading view is hidden and refreshing cleared before the statistics are
                // posted, so observers switch off the placeholders in the same step as the data
                // arrives.
                setLoadingState(LoadingView.ViewState.HIDE)
                refreshing.value = false
                inviteeStatistics.value = statistics
            } catch (e: Throwable) {
                if (isActive) {
                    // On failure refreshing stays true, and inviteeStatistics keeps its last
                    // value, which is none before the first success.
                    setLoadingState(LoadingView.ViewState.ERROR)
                }
            }
        }
    }

}
