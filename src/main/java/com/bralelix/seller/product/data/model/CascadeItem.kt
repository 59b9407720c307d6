/*
 * Generic Cascade node, filled by fastjson through the no-argument constructor or rebuilt from a
 * Parcel; the display name joins namePath with dashes, so path A, B gives A-B.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

class CascadeItem @JSONCreator constructor() : Cascade, Parcelable {
    @JvmField
    var name: String = ""

    @JvmField
    var namePath: Array<String>? = null

    @JvmField
    var value: String = ""

    @JvmField
    var valuePath: Array<String>? = null

    /**
     * Defaults to a leaf when the JSON omits the flag.
     */
    @JvmField
    var leaf: Boolean = true

    override fun getName(): String = name

    override fun getNamePath(): Array<String>? = namePath

    override fun getShowName(): String = namePath?.joinToString(separator = "-") ?: ""

    override fun getValue(): String = value

    override fun getValuePath(): Array<String>? = valuePath

    override fun isLeaf(): Boolean = leaf

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor: name, value, leaf as one byte, namePath,
     * valuePath.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeByte(if (leaf) 1.toByte() else 0.toByte())
        parcel.writeStringArray(namePath)
        parcel.writeStringArray(valuePath)
    }

    /**
     * Reads fields in the order writeToParcel wrote them; null strings become empty, while null
     * arrays stay null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString().orEmpty()
        value = parcel.readString().orEmpty()
        leaf = parcel.readByte().toInt() != 0
        namePath = parcel.createStringArray()
        valuePath = parcel.createStringArray()
    }

    companion object CREATOR : Parcelable.Creator<CascadeItem> {
        override fun createFromParcel(parcel: Parcel): CascadeItem {
            return CascadeItem(parcel)
        }

        override fun newArray(size: Int): Array<CascadeItem?> {
            return arrayOfNulls(size)
        }
    }
}
