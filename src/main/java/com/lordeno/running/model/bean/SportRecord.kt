/*
 * Mutable data holder grouping a record's ids, state, check points and tracks with its owning user
 * id.
 */
package com.lordeno.running.model.bean

data class SportRecord(
    var id: Long = 0,
    var sid: String,
    var fravg: Int = 0,
    var spavg: Int = 0,
    var state: String = "1",
    var signpoints: ArrayList<CheckPoint>,
    var tracks: ArrayList<Track>,
    var userId: String
) {
}
