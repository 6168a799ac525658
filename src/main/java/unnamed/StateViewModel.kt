package unnamed

import android.content.ComponentCallbacks
import android.os.Bundle
import kotlin.reflect.KClass

/**
 * Resolves the scope from this object through its ComponentCallbacks view, so the receiver must
 * implement that interface.
 */
fun ih.getCallbacksScope(): hm4 {
    return gl4.e(this as ComponentCallbacks)
}
fun <T: wh> km.createStateViewModel(
    clazz: KClass<T>,
    kn: kn4? = null,
    bundle: Bundle? = null,
    mm: Function0<in4>? = null
): T {
    // A missing bundle becomes an empty Bundle, so em4.a never receives null for it.
    val bundle1 = bundle ?: Bundle()
    val result = em4.a(getCallbacksScope(), this, clazz, kn, bundle1, mm)
    return result
}

inline fun <reified T : wh> km.createReifiedViewModel(kn: kn4? = null, bundle: Bundle? = null, mm: Function0<in4>? = null): T {
    return createStateViewModel(
        T::class,
        kn,
        bundle,
        mm
    )
}

/**
 * Created on first access. NONE skips locking, so that first access must come from a single
 * thread.
 */
fun <T: wh> km.lazyStateViewModel(
    clazz: KClass<T>,
    kn: kn4? = null,
    bundle: Bundle? = null,
    mm: Function0<in4>? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    createStateViewModel(clazz, kn, bundle, mm)
}

inline fun <reified T: wh> km.lazyReifiedStateViewModel(kn: kn4? = null, bundle: Bundle? = null,
                                                        mm: Function0<in4>? = null): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    createReifiedViewModel(
        kn,
        bundle,
        mm
    )
}
