package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Base of the screens that take a phone number and an SMS code. view_login_input binds phoneText
 * and codeText both ways and sends its get-code click to sendVerifyCode; a sent code starts the
 * input view's countdown through onCountdownStart.
 */
abstract class BaseLoginViewModel : BaseViewModel() {
    /** The phone number as typed, in the "3 4 4" form. */
    val phoneText = MutableLiveData<String>()

    val codeText = MutableLiveData<String>()

    var onCountdownStart: (() -> Unit)? = null

    /** The bare 11 digits. */
    fun getPhone(): String? = phoneText.value?.replace(" ", "")

    abstract fun sendVerifyCode()
}
