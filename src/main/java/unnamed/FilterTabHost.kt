package unnamed

/**
 * The screen that holds one list per invitee state (filter) in its tabs.
 */
interface FilterTabHost {
    /** The list of this filter has been seen: its tab's red dot goes. */
    fun hideTabBadge(filter: String)

    /** The largest invitee id of this filter seen before the last load, or -1. */
    fun getMaxId(filter: String): Long

    /** Reloads the counts; onRefEnd runs when they are in. */
    fun onRefresh(onRefEnd: () -> Unit)
}
