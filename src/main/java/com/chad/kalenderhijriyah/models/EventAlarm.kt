/*
 * Holds an event's name, date, time and options and lets it travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, name,
 * day, month, year, hour, minute, isyearly, colorIndex. Each nullable number is written as a
 * presence byte, 0 for null or 1 followed by the value, while name is written as a string. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.chad.kalenderhijriyah.models

import android.os.Parcel
import android.os.Parcelable

class EventAlarm : Parcelable {
    var id: Long? = null
    var name: String? = null
    var day: Int? = null
    var month: Int? = null
    var year: Int? = null
    var hour: Int? = null
    var minute: Int? = null
    var isyearly: Int? = null
    var colorIndex: Int? = null

    /**
     * Leaves every field null.
     */
    constructor() {}
    /**
     * Fills every field except colorIndex, which stays null until it is set.
     */
    constructor(
        id: Long?,
        name: String?,
        day: Int?,
        month: Int?,
        year: Int?,
        hour: Int?,
        minute: Int?,
        isyearly: Int?
    ) {
        this.id = id
        this.name = name
        this.day = day
        this.month = month
        this.year = year
        this.hour = hour
        this.minute = minute
        this.isyearly = isyearly
    }

    /**
     * Reads the fields back in writeToParcel's order. A 0 byte yields null, and no value is read
     * for that field.
     */
    protected constructor(`in`: Parcel) {
        id = if (`in`.readByte().toInt() == 0) null else `in`.readLong()
        name = `in`.readString()
        day = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        month = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        year = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        hour = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        minute = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        isyearly = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
        colorIndex = if (`in`.readByte().toInt() == 0) null else `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, a null id writes only byte 0, while an id of 42 writes byte 1 and then the
        // long 42.
        if (id == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeLong(id!!)
        }
        dest.writeString(name)
        if (day == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(day!!)
        }
        if (month == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(month!!)
        }
        if (year == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(year!!)
        }
        if (hour == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(hour!!)
        }
        if (minute == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(minute!!)
        }
        if (isyearly == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(isyearly!!)
        }
        // Written last, so the Parcel constructor must read it last too.
        if (colorIndex == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(colorIndex!!)
        }
    }

    /**
     * Returns 0 because the object carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<EventAlarm> {
        override fun createFromParcel(parcel: Parcel): EventAlarm {
            return EventAlarm(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<EventAlarm?> {
            return arrayOfNulls(size)
        }
    }
}
