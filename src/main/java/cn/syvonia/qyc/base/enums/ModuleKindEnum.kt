/*
 * Module kinds that Gson maps from the JSON strings "NATIVE" and "H5".
 */
package cn.syvonia.qyc.base.enums

import com.google.gson.annotations.SerializedName

//模块种类：“NATIVE”原生模块、“H5”
//与PushMessageTypeEnum有部分重合，但还是各自独立
enum class ModuleKindEnum {
  @SerializedName("NATIVE")
  NATIVE,
  @SerializedName("H5")
  H5
}
