/*
 * Holds one item's sales record for a seller: identity, shelf status, stock flags, sales counts
 * over several periods, price text and its SKU list. fastjson builds it through the no-argument
 * constructor and fills the public fields, and Android moves it between components as a
 * Parcelable. The parcel constructor must read fields in the same order and with the same types
 * that writeToParcel writes them, so any added field has to be handled in both places.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONCreator

class Sale @JSONCreator constructor() : Parcelable, TypeData {
    @JvmField
    var firstUpShelfTime: Long = 0

    @JvmField
    var detailUrl: String? = null

    @JvmField
    var imageUrl: String? = null

    /**
     * Initialized with 0L so the inferred type is Long, matching the readLong and writeLong calls.
     */
    @JvmField
    var itemId = 0L

    @JvmField
    var itemName: String? = null

    @ProductStatus
    @JvmField
    var itemStatus: Int = 0

    @JvmField
    @WarehouseType
    var itemType = 0

    @JvmField
    var totalSalesNum: Long = 0

    @JvmField
    var todaySalesNum: Long = 0

    @JvmField
    var recent7dSalesNum: Long = 0

    @JvmField
    var recent30dSalesNum: Long = 0

    @JvmField
    var sellerId: Long = 0

    @JvmField
    var sellableQuantity: Long = 0

    @JvmField
    var originalCurrencyCode: String? = null

    @JvmField
    var supplyPriceInterval: String? = null

    @JvmField
    var inProgress = false

    @JvmField
    var itemOutOfStock = false

    @JvmField
    var skuOutOfStock = false

    @JvmField
    var skuList: MutableList<SaleSku>? = null

    constructor(parcel: Parcel) : this() {
        firstUpShelfTime = parcel.readLong()
        detailUrl = parcel.readString()
        imageUrl = parcel.readString()
        itemId = parcel.readLong()
        itemName = parcel.readString()
        itemStatus = parcel.readInt()
        itemType = parcel.readInt()
        totalSalesNum = parcel.readLong()
        todaySalesNum = parcel.readLong()
        recent7dSalesNum = parcel.readLong()
        recent30dSalesNum = parcel.readLong()
        sellerId = parcel.readLong()
        sellableQuantity = parcel.readLong()
        originalCurrencyCode = parcel.readString()
        supplyPriceInterval = parcel.readString()
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        inProgress = parcel.readByte() != 0.toByte()
        itemOutOfStock = parcel.readByte() != 0.toByte()
        skuOutOfStock = parcel.readByte() != 0.toByte()
        // A list written as null by writeTypedList is read back as null, and an empty list comes
        // back as an empty list.
        skuList = parcel.createTypedArrayList(SaleSku.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(firstUpShelfTime)
        parcel.writeString(detailUrl)
        parcel.writeString(imageUrl)
        parcel.writeLong(itemId)
        parcel.writeString(itemName)
        parcel.writeInt(itemStatus)
        parcel.writeInt(itemType)
        parcel.writeLong(totalSalesNum)
        parcel.writeLong(todaySalesNum)
        parcel.writeLong(recent7dSalesNum)
        parcel.writeLong(recent30dSalesNum)
        parcel.writeLong(sellerId)
        parcel.writeLong(sellableQuantity)
        parcel.writeString(originalCurrencyCode)
        parcel.writeString(supplyPriceInterval)
        parcel.writeByte(if (inProgress) 1 else 0)
        parcel.writeByte(if (itemOutOfStock) 1 else 0)
        parcel.writeByte(if (skuOutOfStock) 1 else 0)
        parcel.writeTypedList(skuList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always returns 7, whatever the field values, unlike ProductFilter, whose view type depends
     * on its type.
     */
    override fun getDataType(): Int {
        return 7
    }

    companion object {
        const val ON_SHELVES = 2
        const val REMOVED_FROM_SHELVES = 1

        @JvmField
        val CREATOR: Parcelable.Creator<Sale> = object : Parcelable.Creator<Sale> {
            override fun createFromParcel(parcel: Parcel): Sale {
                return Sale(parcel)
            }

            override fun newArray(size: Int): Array<Sale?> {
                return arrayOfNulls(size)
            }
        }
    }
}
