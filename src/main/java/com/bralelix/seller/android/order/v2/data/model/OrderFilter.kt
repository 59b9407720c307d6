package com.bralelix.seller.android.order.v2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.aliexpress.uikit.model.Filter
import app.ui.widget.NamedItem

class OrderFilter() : Filter, NamedItem, Parcelable {
    @JvmField
    var label: String? = null

    @JvmField
    var value: String? = null

    override fun getName(): CharSequence? {
        return label
    }

    /**
     * Gives a non-null label for Filter and uses an empty string when label is missing. getName
     * still returns null in that case.
     */
    override fun getLabel(): String {
        return label ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads label and then value to match writeToParcel. Either one may be null.
     */
    constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        value = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<OrderFilter> {
        override fun createFromParcel(parcel: Parcel): OrderFilter {
            return OrderFilter(parcel)
        }

        override fun newArray(size: Int): Array<OrderFilter?> {
            return arrayOfNulls(size)
        }
    }
}
