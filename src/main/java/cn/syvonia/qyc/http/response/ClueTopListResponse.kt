package cn.syvonia.qyc.http.response

import cn.syvonia.qyc.base.bean.ClueTopInfo

/**
 * @document: 线索排行
 */
data class ClueTopListResponse(
    val clueTotal: Int = 0,//用户当前月份的线索数量
    val current: ClueTopInfo?,//	当前用户信息
    val page: List<ClueTopInfo>?,//排行数据
    val rangeTotal: Int = 0,//用户排名
    val total: Int = 0//用户有多少线索
)
