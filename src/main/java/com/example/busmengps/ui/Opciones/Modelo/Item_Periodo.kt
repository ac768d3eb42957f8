/*
 * Holds an optional id and a period label, parceled as a boxed value and then a string so that a
 * null id survives the round trip.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_Periodo(
        var id: Int?,

        var periodo : String?

): Parcelable
{
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(periodo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_Periodo> {
        override fun createFromParcel(parcel: Parcel): Item_Periodo {
            return Item_Periodo(parcel)
        }

        override fun newArray(size: Int): Array<Item_Periodo?> {
            return arrayOfNulls(size)
        }
    }
}
