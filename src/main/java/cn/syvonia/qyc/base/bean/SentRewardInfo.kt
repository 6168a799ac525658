package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *   派发的奖励信息
 */
@Parcelize
data class SentRewardInfo(
    val id: Long,
    val carNo: String?,//车牌号码
    val name: String?,//奖励名称,如线索奖励
    val createTime: Long,//创建时间 时间戳
    val note: String?,//备注
    val channel: String?,//直客/代理商/城市代理/全国代理/内蒙古代理 等的字符串,跟优惠券的CUSTOMER_TYPE_LIST 对应
    val sentStatus: String?,//奖励派发状态 PENDING-待审核 CANCEL-已取消 APPROVED-审核通过 REJECTED-审核不通过 RETURN_BACK-审核驳回
    val verifier: VerifierInfo?,
    val verifyNote: String?,//确认说明
) : Parcelable
