/*
 * Category node of the Cascade tree, using categoryId as its value and idPath as its value path;
 * fastjson builds it through the empty constructor, or it is read back from a Parcel written by
 * writeToParcel.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

class Category : Cascade, Parcelable {
    @JvmField
    var name: String? = null

    @JvmField
    var categoryId: String? = null

    /**
     * Defaults to not a leaf, unlike CascadeItem.
     */
    @JvmField
    var leaf = false

    @JvmField
    var namePath: Array<String>? = null

    @JvmField
    var idPath: Array<String>? = null

    @JSONCreator
    constructor() {}

    /**
     * A null name is reported as an empty string; getValue does the same for a null categoryId.
     */
    override fun getName(): String {
        return name ?: ""
    }

    override fun getNamePath(): Array<String>? {
        return namePath
    }

    override fun getShowName(): String {
        return namePath?.joinToString(separator = "-") ?: ""
    }

    override fun getValue(): String {
        return categoryId ?: ""
    }

    override fun getValuePath(): Array<String>? {
        return idPath
    }

    override fun isLeaf(): Boolean {
        return leaf
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(name)
        parcel.writeString(categoryId)
        parcel.writeByte(if (leaf) 1.toByte() else 0.toByte())
        parcel.writeStringArray(namePath)
        parcel.writeStringArray(idPath)
    }

    /**
     * Must read in the order writeToParcel writes: name, categoryId, leaf byte, namePath, idPath;
     * unlike CascadeItem, null strings stay null.
     */
    constructor(`in`: Parcel) {
        name = `in`.readString()
        categoryId = `in`.readString()
        leaf = `in`.readByte().toInt() != 0
        namePath = `in`.createStringArray()
        idPath = `in`.createStringArray()
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
