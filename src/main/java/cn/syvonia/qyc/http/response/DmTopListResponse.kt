package cn.syvonia.qyc.http.response

import cn.syvonia.qyc.base.bean.DmTopInfo

/**
 * @document: 线索上月总排行
 */
data class DmTopListResponse(
    val page: List<DmTopInfo>?,//	数据
    val dmTotal: Int = 0,//人数总数 非必填
    val total: Int = 0//线索总数 非必填
)
