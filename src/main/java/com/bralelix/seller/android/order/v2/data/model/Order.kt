/*
 * Pairs UltronData with optional page-level Global settings, and Global can be written to and read
 * from a Parcel. Its Parcel constructor reads droplet, pageTitle and searchWord in the same order
 * that writeToParcel writes them, so any new field must be added to both in the same position.
 */
package com.bralelix.seller.android.order.v2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator
import app.floor3.UltronData

class Order(
    @JvmField val data: UltronData,
    @JvmField val global: Global?
) {
    class Global @JSONCreator constructor() : Parcelable {
        @JvmField
        var droplet: String? = null

        @JvmField
        var pageTitle: String? = null

        @JvmField
        var searchWord: ArrayList<SearchWord>? = null

        constructor(parcel: Parcel) : this() {
            droplet = parcel.readString()
            pageTitle = parcel.readString()
            // A null list written by writeTypedList reads back here as null.
            searchWord = parcel.createTypedArrayList(SearchWord.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(droplet)
            parcel.writeString(pageTitle)
            parcel.writeTypedList(searchWord)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Global> {
            override fun createFromParcel(parcel: Parcel): Global {
                return Global(parcel)
            }

            override fun newArray(size: Int): Array<Global?> {
                return arrayOfNulls(size)
            }
        }
    }

}
