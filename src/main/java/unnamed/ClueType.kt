package unnamed

/**
 * One entry of a FilterPopupView: the name shown and the key reported on selection (null: no filter).
 */
data class ClueType(val name: String, val code: String?)
