/*
 * Holds one event record (id, device, type, server time, position, geofence and maintenance ids)
 * and lets Android pass it between components as a Parcelable. writeToParcel writes seven fields,
 * and the Parcel constructor reads them back in the same order, so the two must change together.
 * CREATOR sends unparceling to that constructor.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_Events(


    var id: Int?,

    var attributes: Attributes2?,

    var deviceId: Int?,

    var type: String?,

    var serverTime:String?,

    var positionId: Int?,

    var geofenceId: Int?,

    var maintenanceId:Int?

) : Parcelable {
    // attributes is not written to the parcel, so it stays null here
    constructor(parcel: Parcel) : this(null, null, null, null, null, null, null, null) {
        // Each readValue must line up with the matching writeValue in writeToParcel. A null
        // written by writeValue reads back as null, and as? Int turns any non-Int value into null
        // instead of throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        deviceId = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readString()
        serverTime = parcel.readString()
        positionId = parcel.readValue(Int::class.java.classLoader) as? Int
        geofenceId = parcel.readValue(Int::class.java.classLoader) as? Int
        maintenanceId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(deviceId)
        parcel.writeString(type)
        parcel.writeString(serverTime)
        parcel.writeValue(positionId)
        parcel.writeValue(geofenceId)
        parcel.writeValue(maintenanceId)
    }




    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_Events> {
        override fun createFromParcel(parcel: Parcel): Item_Events {
            return Item_Events(parcel)
        }

        override fun newArray(size: Int): Array<Item_Events?> {
            return arrayOfNulls(size)
        }
    }
}
