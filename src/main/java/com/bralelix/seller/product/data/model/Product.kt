/*
 * Holds one product row for the seller's product list. fastjson fills it through the no-argument
 * constructor, shared screens read it through ProductInfo and TypeData, and Android Parcels copy
 * it between components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. A field added to one method therefore needs the same position in the
 * other. The cached modification Date is not parcelled and is rebuilt when first asked for.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONCreator
import java.util.Date

@Suppress("PropertyName", "OverridingDeprecatedMember")
class Product : ProductInfo, TypeData, Parcelable {

    @JvmField
    var productId: Long = 0

    @JvmField
    var title: String? = null

    @JvmField
    var mainImageUrl: String? = null

    @JvmField
    var gmtModifiedTime: Long = 0

    @JvmField
    var stock: Long? = null

    @JvmField
    var price: String? = null

    @JvmField
    var skuCount: Int? = null

    @JvmField
    var auditFailReason: String? = null

    @JvmField
    var downShelfReason: String? = null

    @JvmField
    var statusName: String? = null

    @JvmField
    var status: String? = null

    @JvmField
    var shipFromName: String? = null

    @JvmField
    var itemStockingTypeName: String? = null

    @JvmField
    var canUpShelf: Boolean = false

    @JvmField
    var downShelfType: String? = null

    @JvmField
    var canDownShelf: Boolean = false

    @JvmField
    var needDownShelfReason: Boolean = false

    @JvmField
    var editPriceStock: Boolean = true

    /**
     * Built from gmtModifiedTime on the first getGmtModifiedTimeDate call and then reused. A later
     * change to gmtModifiedTime does not refresh it.
     */
    @Transient
    private var mGmtModifiedTimeDate: Date? = null

    @JvmField
    var pdpLink: String? = null

    @JvmField
    var containsSupplyPriceToBeEffective: Boolean = false

    /**
     * fastjson uses this no-argument constructor, so any field missing from the JSON keeps its
     * declared default. For example, editPriceStock stays true.
     */
    @JSONCreator
    constructor() {
    }

    // Lazily builds and caches the Date for gmtModifiedTime
    fun getGmtModifiedTimeDate(): Date {
        var date = mGmtModifiedTimeDate
        if (date == null) {
            date = Date(this.gmtModifiedTime)
            mGmtModifiedTimeDate = date
        }
        return date
    }

    override fun getMainImageUrl(): String? = mainImageUrl

    override fun getName(): String? = title

    override fun getStock(): Long? = stock

    /**
     * Tag 1 separates this row from other TypeData models in mixed lists. ProductChoose, for
     * example, returns 9.
     */
    override fun getDataType(): Int = 1


    /**
     * Reads each value in the same order writeToParcel writes it. A single swapped or missing read
     * shifts every later field.
     */
    constructor(parcel: Parcel) {
        productId = parcel.readLong()
        title = parcel.readString()
        mainImageUrl = parcel.readString()
        gmtModifiedTime = parcel.readLong()
        // readValue returns the null that writeValue stored for a missing stock. The safe cast
        // keeps it null rather than turning it into 0.
        stock = parcel.readValue(Long::class.java.classLoader) as? Long
        price = parcel.readString()
        skuCount = parcel.readValue(Int::class.java.classLoader) as? Int
        auditFailReason = parcel.readString()
        downShelfReason = parcel.readString()
        statusName = parcel.readString()
        status = parcel.readString()
        shipFromName = parcel.readString()
        itemStockingTypeName = parcel.readString()
        // Booleans travel as one byte. 1 becomes true and 0 becomes false.
        canUpShelf = parcel.readByte() != 0.toByte()
        downShelfType = parcel.readString()
        canDownShelf = parcel.readByte() != 0.toByte()
        needDownShelfReason = parcel.readByte() != 0.toByte()
        editPriceStock = parcel.readByte() != 0.toByte()
        pdpLink = parcel.readString()
        containsSupplyPriceToBeEffective = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(productId)
        parcel.writeString(title)
        parcel.writeString(mainImageUrl)
        parcel.writeLong(gmtModifiedTime)
        parcel.writeValue(stock)
        parcel.writeString(price)
        parcel.writeValue(skuCount)
        parcel.writeString(auditFailReason)
        parcel.writeString(downShelfReason)
        parcel.writeString(statusName)
        parcel.writeString(status)
        parcel.writeString(shipFromName)
        parcel.writeString(itemStockingTypeName)
        parcel.writeByte(if (canUpShelf) 1 else 0)
        parcel.writeString(downShelfType)
        parcel.writeByte(if (canDownShelf) 1 else 0)
        parcel.writeByte(if (needDownShelfReason) 1 else 0)
        parcel.writeByte(if (editPriceStock) 1 else 0)
        parcel.writeString(pdpLink)
        parcel.writeByte(if (containsSupplyPriceToBeEffective) 1 else 0)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name and uses it to rebuild Products from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * The slots start out null and are filled later by the caller.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

}
