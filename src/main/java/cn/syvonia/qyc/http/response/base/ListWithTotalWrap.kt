/*
 * Carries a nullable page list with total and monthTotal counts, both defaulting to zero.
 */
package cn.syvonia.qyc.http.response.base

data class ListWithTotalWrap<T> (
    var page: List<T>? = null,
    val total: Int = 0,
    val monthTotal : Int = 0
)
