package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * The app's EventBus; a subscriber that is already registered is not registered again.
 */
object EventBusHelper {
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }
}
