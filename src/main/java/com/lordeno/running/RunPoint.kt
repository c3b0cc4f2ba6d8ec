package com.lordeno.running

import com.amap.api.maps.model.LatLng

/**
 * 打点对象
 */
data class RunPoint(
    /**
     * 打点时刻
     */
    var time : Long,
    /**
     * 坐标值
     */
    var latLng: LatLng,
    /**
     * 此刻步数
     */
    var step : Int)
