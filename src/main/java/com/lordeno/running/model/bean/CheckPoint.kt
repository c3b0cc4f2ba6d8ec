/*
 * One checkpoint of a run route; its LatLng field is transient.
 */
package com.lordeno.running.model.bean

import com.amap.api.maps.model.LatLng

/**
 * issign defaults to "N" when the caller omits it.
 */
data class CheckPoint(
    val location: String,
    val isneed: String,
    var issign: String = "N",
    @Transient var latLng: LatLng
)
