package cn.syvonia.qyc.http.request

/**
 * @document: 好友列表分页加载
 */
data class MyInviteeListReq(
    val filter: String,//排序规则
    val page: CommonPagingReq
)
