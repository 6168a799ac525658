/*
 * Extension helpers build Koin ViewModels for a SavedStateRegistryOwner, either at once or inside
 * a Lazy. The reified forms pass T::class on to the KClass forms. Every path reaches
 * createStateViewModel, which hands the Koin instance, the owner and the arguments to em4.a.
 */
package unnamed

import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Gets Koin from this object through its ComponentCallbacks view, so the receiver must
 * implement that interface.
 */
fun LifecycleOwner.getKoin(): Koin {
    // Activities and Fragments implement ComponentCallbacks; any other owner throws
    // ClassCastException here.
    return (this as ComponentCallbacks).getKoin()
}
fun <T: ViewModel> SavedStateRegistryOwner.createStateViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    bundle: Bundle? = null,
    parameters: Function0<DefinitionParameters>? = null
): T {
    // A null bundle becomes an empty Bundle, so em4.a always gets a non-null one.
    val bundleOrDefault = bundle ?: Bundle()
    return em4.a(getKoin(), this, clazz, qualifier, bundleOrDefault, parameters)
}

inline fun <reified T : ViewModel> SavedStateRegistryOwner.createReifiedViewModel(qualifier: Qualifier? = null, bundle: Bundle? = null, parameters: Function0<DefinitionParameters>? = null): T {
    return createStateViewModel(
        T::class,
        qualifier,
        bundle,
        parameters
    )
}

/**
 * The ViewModel is created on the first read of the value. LazyThreadSafetyMode.NONE takes no
 * lock, so that first read must not race across threads.
 */
fun <T: ViewModel> SavedStateRegistryOwner.lazyStateViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    bundle: Bundle? = null,
    parameters: Function0<DefinitionParameters>? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    createStateViewModel(clazz, qualifier, bundle, parameters)
}

inline fun <reified T: ViewModel> SavedStateRegistryOwner.lazyReifiedStateViewModel(qualifier: Qualifier? = null, bundle: Bundle? = null,
                                                        parameters: Function0<DefinitionParameters>? = null): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    createReifiedViewModel(
        qualifier,
        bundle,
        parameters
    )
}
