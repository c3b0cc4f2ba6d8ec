package com.lordeno.running.model.bean

import com.amap.api.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * 轨迹点
 * latLng 经纬度 class
 * location 经纬度 string 字段提交
 * time 当前时间戳 毫秒
 * step 当前步数
 */
data class Point(
    var latLng: LatLng,
    var location: String,
    @SerializedName("locatetime") var time: Long,
    var step: Int
)
