package cn.syvonia.qyc.base.enums

//客服消息状态
enum class CustomerMessageStateEnum{
    /**
     * These are the only two states, and both are end states.
     */
    FIN,//结束
    FAIL//失败
}
