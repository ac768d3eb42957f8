/*
 * Holds a count and a unit key. writeToParcel stores them as an int and then a string, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_Lectoras_Json (
        val Cantidad: Int,
        val ClaveUnidad: String,
):Parcelable
{
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(Cantidad)
                parcel.writeString(ClaveUnidad)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<Item_Lectoras_Json> {
                override fun createFromParcel(parcel: Parcel): Item_Lectoras_Json {
                        return Item_Lectoras_Json(parcel)
                }

                override fun newArray(size: Int): Array<Item_Lectoras_Json?> {
                        return arrayOfNulls(size)
                }
        }
}
