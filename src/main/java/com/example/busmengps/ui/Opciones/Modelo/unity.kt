/*
 * Holds categoria, idUnidad, nombreUnidad and posicionId and makes them Parcelable by writing and
 * reading the four fields in one fixed order.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class unity(
        val categoria: String,
        val idUnidad: Int,
        val nombreUnidad: String,
        val posicionId: Int
):Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; the !! throws if a read string is
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoria)
        parcel.writeInt(idUnidad)
        parcel.writeString(nombreUnidad)
        parcel.writeInt(posicionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<unity> {
        override fun createFromParcel(parcel: Parcel): unity {
            return unity(parcel)
        }

        override fun newArray(size: Int): Array<unity?> {
            return arrayOfNulls(size)
        }
    }

}
