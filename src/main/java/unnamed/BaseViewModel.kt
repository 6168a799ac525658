package unnamed

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.syvonia.qyc.base.bean.LoadingStateChange
import cn.syvonia.qyc.base.view.LoadingView

/**
 * ViewModel base: toasts, the loading dialog state (LoadingStateChange) and the loading view
 * state (LoadingView.ViewState) go to the screen through LiveData.
 */
open class BaseViewModel : ViewModel() {
    private val toastMessageData = MutableLiveData<String>()
    private val longToastMessageData = MutableLiveData<String>()
    private val loadingStateData = MutableLiveData<LoadingStateChange>()
    private val viewStateData = MutableLiveData<LoadingView.ViewState>()

    val loadingState: LiveData<LoadingStateChange> get() = loadingStateData

    val viewState: LiveData<LoadingView.ViewState> get() = viewStateData

    fun toastMessage(): LiveData<String> = toastMessageData

    fun longToastMessage(): LiveData<String> = longToastMessageData

    fun showToast(message: String) = toastMessageData.update(message)

    fun showLongToast(message: String) = longToastMessageData.update(message)

    fun showLoading(isShow: Boolean, message: String? = null) = loadingStateData.update(LoadingStateChange(isShow, message))

    fun setLoadingState(state: LoadingView.ViewState) = viewStateData.update(state)

    /**
     * Set at once on the main thread, posted from any other.
     */
    protected fun <T> MutableLiveData<T>.update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
    }
}
