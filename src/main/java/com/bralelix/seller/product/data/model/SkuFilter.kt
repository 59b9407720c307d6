/*
 * A filter dimension for SKU lists, with a label, code, multi-select flag, the items on offer and
 * the items currently chosen. fastjson builds it from JSON through the no-arg constructor and
 * public fields. Android passes it between components as a Parcelable. The chosen items never go
 * to or from JSON, but they do travel in the parcel, so a selection survives being passed through
 * an Intent or Bundle. The parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class SkuFilter @JSONCreator constructor() : Parcelable {

    /**
     * Reads in the exact order writeToParcel writes, so swapping any two steps would misread the
     * parcel. A null multiSelect comes back as false, not null.
     */
    constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        code = parcel.readString()
        multiSelect = ParcelCompat.readBoolean(parcel)
        filterItems = parcel.createTypedArrayList(Item.CREATOR)
        selectedItems = parcel.createTypedArrayList(Item.CREATOR)
    }

    /**
     * Joins the labels of the chosen items with commas, so items labelled "Red" and "Blue" give
     * "Red,Blue". A null label adds an empty segment, and a null or empty selection gives "".
     */
    @JSONField(deserialize = false)
    fun getSelectedLabels(): String {
        if (selectedItems.isNullOrEmpty()) return ""
        return selectedItems!!.joinToString(",") { it.label ?: "" }
    }

    @JvmField
    var label: String? = null

    @JvmField
    var code: String? = null

    @JvmField
    var multiSelect: Boolean? = null

    @JvmField
    var filterItems: ArrayList<Item>? = null

    /**
     * Client-side state only: kept out of JSON in both directions, yet still written to the
     * parcel.
     */
    @JSONField(deserialize = false, serialize = false)
    @JvmField
    @Transient
    var selectedItems: ArrayList<Item>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(code)
        // writeBoolean takes no null, so null is stored as false.
        ParcelCompat.writeBoolean(parcel, multiSelect ?: false)
        parcel.writeTypedList(filterItems)
        parcel.writeTypedList(selectedItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field Parcelable
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<SkuFilter> {
        override fun createFromParcel(parcel: Parcel): SkuFilter {
            return SkuFilter(parcel)
        }

        override fun newArray(size: Int): Array<SkuFilter?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One choosable value of a filter; its parcel holds label and then code, in that order.
     */
    class Item @JSONCreator constructor() : Parcelable {
        @JvmField
        var label: String? = null
        @JvmField
        var code: String? = null

        constructor(parcel: Parcel) : this() {
            label = parcel.readString()
            code = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
