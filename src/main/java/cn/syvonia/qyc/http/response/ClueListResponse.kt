package cn.syvonia.qyc.http.response

/**
 * A page of clues with the total and the month's total (Gson fills the fields).
 */
class ClueListResponse<T> {
    var page: List<T>? = null
    val total = 0
    var monthTotal = 0
        private set
}
