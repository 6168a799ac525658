package cn.syvonia.qyc.http.request

/*
* 门店下部门人员参数
* */
data class DepartmentListReq(
    val shopId: Long
)
