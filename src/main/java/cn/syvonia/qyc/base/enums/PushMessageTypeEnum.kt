/*
 * Push message kinds; @SerializedName ties each constant to the same-named JSON string for Gson.
 */
package cn.syvonia.qyc.base.enums

import com.google.gson.annotations.SerializedName

//推送消息种类：“NATIVE”原生、“H5”、“NOTHING”
//与ModuleKindEnum有部分重合，但还是各自独立
enum class PushMessageTypeEnum {
  @SerializedName("NATIVE")
  NATIVE,
  @SerializedName("H5")
  H5,
  @SerializedName("NOTHING")
  NOTHING
}
