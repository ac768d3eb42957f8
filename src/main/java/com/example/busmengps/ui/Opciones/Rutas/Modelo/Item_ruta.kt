/*
 * Represents one route item as a nullable data class that can be written into an Android Parcel.
 * writeToParcel writes the scalar and string fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. The Any? fields
 * and attributes are not part of the written data.
 */
package com.example.busmengps.ui.Opciones.Rutas.Modelo

import android.os.Parcel
import android.os.Parcelable

data class Item_ruta (

    var id: Int?,
    var attributes: Attributes?,
    var deviceId: Int?,
    var protocol: String?,
    var serverTime: String?,
    var deviceTime: String?,
    var fixTime: String?,
    var outdated: Boolean?,
    var  valid: Boolean?,
    var latitude: Double?,
    var longitude: Double?,
    var altitude: Double?,
    var speed: Double?,
    var course: Double?,
    var accuracy: Double?,
    var type: Any?,
    var address: Any?,
    var network: Any?

): Parcelable {
    // attributes is never written to the parcel, so restoring is not implemented
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        TODO("attributes"),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        TODO("type"),
        TODO("address"),
        TODO("network")) {
    }

    /**
     * writeValue keeps nulls for the boxed nullable fields, so a null speed is written as a null
     * marker and comes back as null through the as? Double cast; this sequence must stay in step
     * with the reads in the Parcel constructor.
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
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the static field used to rebuild
     * Item_ruta instances.
     */
    companion object CREATOR : Parcelable.Creator<Item_ruta> {
        override fun createFromParcel(parcel: Parcel): Item_ruta {
            return Item_ruta(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the Parcel fills when
         * it reads arrays of Item_ruta.
         */
        override fun newArray(size: Int): Array<Item_ruta?> {
            return arrayOfNulls(size)
        }
    }


}
