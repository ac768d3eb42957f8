/*
 * Holds one position report with ids, protocol, three timestamps kept as strings, validity flags
 * and coordinates with speed, course and accuracy, every field nullable and mutable. It implements
 * Parcelable: writeToParcel flattens fields into a Parcel, and the CREATOR companion rebuilds
 * instances through the Parcel constructor.
 */
package com.example.busmengps.ui.Opciones.Modelo

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode and copy cover all eighteen constructor properties.
 */
data class Item_posicion(
        var id: Int?,
        var attributes: Atributos?,
        var deviceId: Int?,
        var protocol: String?,
        var serverTime: String?,
        var deviceTime: String?,
        var fixTime: String?,
        var outdated: Boolean?,
        var valid: Boolean?,
        var latitude: Double?,
        var longitude: Double?,
        var altitude: Double?,
        var speed: Double?,
        var course: Double?,
        var accuracy: Double?,
        var type: Any?,
        var address: Any?,
        var network: Any?

): Parcelable{
    // Reading from a parcel is unfinished: it stops with NotImplementedError at "attributes"
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            TODO("attributes"),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
    ) {
    }



    /**
     * writeValue records a type tag with each value, so null numbers and booleans come back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(deviceId)
        parcel.writeString(protocol)
        parcel.writeString(serverTime)
        parcel.writeString(deviceTime)
        parcel.writeString(fixTime)
        parcel.writeValue(outdated)
        parcel.writeValue(valid)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeValue(altitude)
        parcel.writeValue(speed)
        parcel.writeValue(course)
        parcel.writeValue(accuracy)
    }

    /**
     * Zero sets no content flags, such as the file-descriptor flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR to unparcel instances and to allocate typed
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<Item_posicion> {
        override fun createFromParcel(parcel: Parcel): Item_posicion {
            return Item_posicion(parcel)
        }

        override fun newArray(size: Int): Array<Item_posicion?> {
            return arrayOfNulls(size)
        }
    }

}
