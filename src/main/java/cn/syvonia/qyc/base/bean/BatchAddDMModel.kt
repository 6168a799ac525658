package cn.syvonia.qyc.base.bean

/**
 * The var fields are updated as each photo is processed, and key keeps entries distinct.
 */
data class BatchAddDMModel(
    val key: String, // 唯一值
    val picPath: String, // 本地路径
    val createTime: String, // 创建时间（拍摄时间）
    val createTimeLong: Long, // 创建时间（拍摄时间）
    var licensePlate: String? = null, // 车牌号码
    var errTips: String? = null, // 错误提示
    var ossUrl: String? = null, // oss地址
    var isAddSuc: Boolean = false, // 是否添加成功
    var isCanModLicensePlate: Boolean = true, // 车牌号是否可修改
)
