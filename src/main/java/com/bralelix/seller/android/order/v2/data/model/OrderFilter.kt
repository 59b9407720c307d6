/*
 * A filter choice that shows labelText as both its NamedItem name and its Filter label, and that
 * can be written to and read from a Parcel. Gson and fastjson both map the JSON key "label" onto
 * labelText, not onto the Filter label property.
 */
package com.bralelix.seller.android.order.v2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.aliexpress.uikit.model.Filter
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import app.ui.widget.NamedItem

class OrderFilter() : Filter, NamedItem, Parcelable {
    /** The label as the answer gives it ("label"); Filter's label is never null. */
    @JvmField
    @SerializedName("label")
    @JSONField(name = "label")
    var labelText: String? = null

    @JvmField
    var value: String? = null

    override fun getName(): CharSequence? {
        return labelText
    }

    /**
     * Falls back to an empty string when labelText is null: a missing label gives "" here, while
     * getName still returns null.
     */
    override val label: String
        get() = labelText ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(labelText)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads labelText and then value, which is the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        labelText = parcel.readString()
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
