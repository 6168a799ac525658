package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer

/**
 * TextWatcher whose methods do nothing; override the ones needed.
 */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}

/**
 * LiveData observer that passes on only non-null values.
 */
class DataObserver<T>(private val onData: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) onData(value)
    }
}
