/*
 * Holds one page of sent reward records plus total and in-range counts.
 */
package cn.syvonia.qyc.http.response

import cn.syvonia.qyc.base.bean.SentRewardInfo

/**
 * Every property has a default, so an instance can be built without arguments.
 */
data class AwardListResponse(
    var page:List<SentRewardInfo>?=null,//数据
    val total: Int = 0,//总条数
    val rangeTotal: Int = 0//区间内总记录数
)
