package cn.syvonia.qyc.http.response

import cn.syvonia.qyc.http.response.base.ListWithTotalWrap

/**
 * monthTotal can be assigned only inside this class and stays 0 unless it is set there.
 */
class ClueListResponse<T> : ListWithTotalWrap<T>() {
    var monthTotal = 0
        private set
}
