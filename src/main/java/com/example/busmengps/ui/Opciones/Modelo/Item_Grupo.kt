/*
 * Holds a group entry with an id, a parent group id and a name. It is made Parcelable by writing
 * three fields and reading them back in the same order, and attributes does not travel through the
 * parcel.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_Grupo
(

    var id: Int?,

    var attributes: Attributes?,

    var groupId: Int?,

    var name: String?

):Parcelable
{
    // attributes is not written to the parcel, so it stays null here
    constructor(parcel: Parcel) : this(null, null, null, null) {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        groupId = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
    }

    // The order here is id, groupId, name. Swapping two lines without changing the constructor
    // would put groupId into id.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(groupId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_Grupo> {
        override fun createFromParcel(parcel: Parcel): Item_Grupo {
            return Item_Grupo(parcel)
        }

        override fun newArray(size: Int): Array<Item_Grupo?> {
            return arrayOfNulls(size)
        }
    }



}
