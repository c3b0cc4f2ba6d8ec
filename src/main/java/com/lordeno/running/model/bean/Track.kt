/*
 * Mutable holder for one track's id, distance, duration, status (default "normal"), counts and
 * points.
 */
package com.lordeno.running.model.bean

data class Track(
    var trid: String,
    var distance: Float = 0F,
    var duration: Int = 0,
    var status: String = "normal",
    var counts: Int = 0,
    var points: ArrayList<Point>,
    var tstate :Int = 0
)
