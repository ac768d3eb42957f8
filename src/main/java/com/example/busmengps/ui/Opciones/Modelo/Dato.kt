/*
 * Pairs a Cantidad with a ClaveUnidad and implements Parcelable, so a Dato can be written to and
 * rebuilt from a Parcel.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Dato(val Cantidad: Int, val ClaveUnidad: String) : Parcelable
{
    // Reads the int first and then the string, which must match the order used in writeToParcel.
    // The !! throws if the parcel holds a null string.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Cantidad)
        parcel.writeString(ClaveUnidad)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The CREATOR companion is what Parcelable uses to rebuild single Dato objects and arrays from
    // a Parcel.
    companion object CREATOR : Parcelable.Creator<Dato> {
        override fun createFromParcel(parcel: Parcel): Dato {
            return Dato(parcel)
        }

        override fun newArray(size: Int): Array<Dato?> {
            return arrayOfNulls(size)
        }
    }
}
