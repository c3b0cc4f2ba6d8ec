/*
 * Holds one track's id, distance, start and end times and state string, and lets Android pass it
 * between components by writing these five fields to a Parcel and rebuilding the object from one.
 */
package com.lordeno.running.model.bean

import android.os.Parcel
import android.os.Parcelable

data class TrackCheck(
    var trid: String,
    var distance: Float,
    var stime: Long,
    var etime: Long,
    var tstate: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trid)
        parcel.writeFloat(distance)
        parcel.writeLong(stime)
        parcel.writeLong(etime)
        parcel.writeString(tstate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackCheck> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and a null string read
         * here throws.
         */
        override fun createFromParcel(parcel: Parcel): TrackCheck {
            return TrackCheck(
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TrackCheck?> {
            return arrayOfNulls(size)
        }
    }
}
