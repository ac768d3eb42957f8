/*
 * Holds one user's account, map and limit settings, all nullable, and makes the record Parcelable
 * so it can travel inside an Android Parcel. writeToParcel writes the fields one after another in
 * a fixed order, and the CREATOR companion passes incoming parcels to the secondary constructor to
 * rebuild an instance.
 */
package com.example.busmengps.ui.Authentication.modelo

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode, toString and copy use all 23 constructor properties, and
 * since each one is a nullable var, any of them may be absent or changed later.
 */
data class ItemUser(
    var id: Int?,
    var attributes: Attributes?,
    var name: String?,
    var login: String?,
    var email: String?,
    var phone: String?,
    var readonly: Boolean?,
    var administrator: Boolean?,
    var map: String?,
    var latitude: Double?,
    var longitude: Double?,
    var zoom: Int?,
    var twelveHourFormat: Boolean?,
    var coordinateFormat: String?,
    var disabled: Boolean?,
    var expirationTime: Any?,
    var deviceLimit: Int?,
    var userLimit: Int?,
    var deviceReadonly: Boolean?,
    var token: Any?,
    var limitCommands: Boolean?,
    var poiLayer: String?,
    var password: Any?
) : Parcelable {
    /**
     * Android looks up a Parcelable's creator through the static CREATOR field, so the companion
     * object must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<ItemUser> {
        override fun createFromParcel(parcel: Parcel): ItemUser {
            return ItemUser(parcel)
        }

        /**
         * The array is returned full of nulls, and the caller fills the slots.
         */
        override fun newArray(size: Int): Array<ItemUser?> {
            return arrayOfNulls(size)
        }
    }

    // Reading from a parcel stops at the attributes field, which is not implemented yet.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        attributes = TODO("attributes"),

        name = TODO(),
        login = TODO(),
        email = TODO(),
        phone = TODO(),
        readonly = TODO(),
        administrator = TODO(),
        map = TODO(),
        latitude = TODO(),
        longitude = TODO(),
        zoom = TODO(),
        twelveHourFormat = TODO(),
        coordinateFormat = TODO(),
        disabled = TODO(),
        expirationTime = TODO(),
        deviceLimit = TODO(),
        userLimit = TODO(),
        deviceReadonly = TODO(),
        token = TODO(),
        limitCommands = TODO(),
        poiLayer = TODO(),
        password = TODO()
    ) {
    }

    /**
     * Values must be read back in exactly this order. writeValue stores a type tag along with each
     * number or boolean, so null values are kept. attributes, expirationTime, token and password
     * are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(login)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeValue(readonly)
        parcel.writeValue(administrator)
        parcel.writeString(map)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeValue(zoom)
        parcel.writeValue(twelveHourFormat)
        parcel.writeString(coordinateFormat)
        parcel.writeValue(disabled)
        parcel.writeValue(deviceLimit)
        parcel.writeValue(userLimit)
        parcel.writeValue(deviceReadonly)
        parcel.writeValue(limitCommands)
        parcel.writeString(poiLayer)
    }

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
