package cn.syvonia.qyc.http.response

import cn.syvonia.qyc.base.bean.DmInfo

/**
 * @document: 我的线索返回
 */
data class DmListResponse(
    val items: List<DmInfo>?,//数据
    val dmMonthTotal: Int = 0,//该月线索总数
    val dmTotal: Int = 0,//总数
    val total: Int = 0//搜索总数
)
