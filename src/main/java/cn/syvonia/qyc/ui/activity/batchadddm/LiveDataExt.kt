package cn.syvonia.qyc.ui.activity.batchadddm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import unnamed.DataObserver

/**
 * Observes on the main thread (where LiveData delivers) and skips null values.
 */
fun <T> LiveData<T>.observeOnMain(owner: LifecycleOwner, onData: (T) -> Unit) = observe(owner, DataObserver(onData))
