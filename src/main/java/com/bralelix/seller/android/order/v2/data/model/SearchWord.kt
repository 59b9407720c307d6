/*
 * A search option that fastjson builds through the no-argument constructor and that can be passed
 * in a Parcel, for example inside Order.Global's searchWord list. The Parcel constructor reads
 * label, placeholder and type in the same order writeToParcel writes them.
 */
package com.bralelix.seller.android.order.v2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

class SearchWord @JSONCreator constructor() : Parcelable {

    @JvmField
    var label: String? = null

    @JvmField
    var placeholder: String? = null

    @JvmField
    var type: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(placeholder)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns only the label, or an empty string when the label is null.
     */
    override fun toString(): String {
        return label ?: ""
    }

    constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        placeholder = parcel.readString()
        type = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<SearchWord> {
        override fun createFromParcel(parcel: Parcel): SearchWord {
            return SearchWord(parcel)
        }

        override fun newArray(size: Int): Array<SearchWord?> {
            return arrayOfNulls(size)
        }
    }
}
