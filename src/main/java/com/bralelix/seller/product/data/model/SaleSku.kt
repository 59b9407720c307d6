/*
 * SaleSku models one SKU's prices, stock, sales counts and properties, built by fastjson through
 * the no-arg constructor and passed between Android components as a Parcelable. The nested
 * Property, RegionPrice and SkuFeature types follow the same pattern and travel inside a SaleSku's
 * parcel. Every method first reads the companion's surgeonFlag and asks InstrumentAPI.support
 * whether it handles that method's key. If it does, the call goes to surgeon$dispatch and that
 * result is returned in place of the local body. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.bralelix.seller.product.data.model

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.aliexpress.globalsellerproduct.R.string as StringRes2

class SaleSku @JSONCreator constructor() : Parcelable, TypeData {
    @JvmField
    var supplyPrice: String? = null
    @JvmField
    var regionSupplyPrice: MutableList<RegionPrice>? = null

    @JvmField
    var sellableQuantity = 0L
    @JvmField
    var imageUrl: String? = null
    @JvmField
    var skuId: Long = 0
    @WarehouseType
    @JvmField
    var skuItemType = 0
    @JvmField
    var propertyList: MutableList<Property>? = null
    @JvmField
    var shipFrom: String? = null
    @JvmField
    var status = 0
    @JvmField
    var totalSalesNum = 0L // SKU总销量
    @JvmField
    var todaySalesNum = 0L
    @JvmField
    var recent7dSalesNum = 0L
    @JvmField
    var recent30dSalesNum = 0L
    @JvmField
    var skuOutOfStock = false
    @JvmField
    var skuFeatureMap: SkuFeature? = null

    /**
     * This field is excluded from JSON both ways and is never parceled, so every fresh or
     * unparceled SaleSku starts with it null and rebuilds it on the first getShowProperties call.
     */
    @JSONField(deserialize = false, serialize = false)
    @Transient
    private var mShowProperties: String? = null

    /**
     * Reads fields in writeToParcel's exact order; moving or adding a field on one side only
     * shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        supplyPrice = parcel.readString()
        // A list written by writeTypedList as null comes back null here rather than empty, so
        // regionSupplyPrice and propertyList keep their null state across the round trip.
        regionSupplyPrice = parcel.createTypedArrayList(RegionPrice.CREATOR)
        sellableQuantity = parcel.readLong()
        imageUrl = parcel.readString()
        skuId = parcel.readLong()
        skuItemType = parcel.readInt()
        propertyList = parcel.createTypedArrayList(Property.CREATOR)
        shipFrom = parcel.readString()
        status = parcel.readInt()
        totalSalesNum = parcel.readLong()
        todaySalesNum = parcel.readLong()
        recent7dSalesNum = parcel.readLong()
        recent30dSalesNum = parcel.readLong()
        // Mirrors the 1 or 0 byte written for skuOutOfStock, so any nonzero byte reads as true.
        skuOutOfStock = parcel.readByte() != 0.toByte()
        // API 33 and later use the typed readParcelable overload, and older releases use the
        // untyped one; both load SkuFeature with its own class loader and give null if null was
        // written.
        skuFeatureMap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                SkuFeature::class.java.classLoader,
                SkuFeature::class.java
            )
        } else {
            parcel.readParcelable(SkuFeature::class.java.classLoader)
        }
    }

    /**
     * Needs a Context only to read the separator string resource; the first non-dispatched call
     * fixes the result for this instance.
     */
    fun getShowProperties(context: Context): String? {
        val surgeon2 = surgeonFlag
        return if (InstrumentAPI.support(surgeon2, "-628106364")) {
            surgeon2!!.`surgeon$dispatch`("-628106364", arrayOf(this, context)) as String?
        } else {
            // Joined property values are cached on first use
            if (mShowProperties == null) {
                // Joins each property's value with the separator and maps a null value to an empty
                // string, so with a separator of " / " the values Red, null and XL give "Red /  /
                // XL". A null propertyList caches "", so the local path never returns null. Once
                // set, the cache is returned even if propertyList or the locale changes
                // afterwards.
                mShowProperties = propertyList
                    ?.joinToString(context.getText(StringRes2.product_sku_separator)) { it.propertyValue ?: "" }
                    ?: ""
            }
            mShowProperties
        }
    }

    /**
     * The write order here is the contract for the Parcel constructor. When a handler takes the
     * call, none of the writes below happen.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val surgeon2 = surgeonFlag
        if (InstrumentAPI.support(surgeon2, "-348678427")) {
            surgeon2!!.`surgeon$dispatch`("-348678427", arrayOf<Any?>(this, parcel, flags))
            return
        }
        parcel.writeString(supplyPrice)
        parcel.writeTypedList(regionSupplyPrice)
        parcel.writeLong(sellableQuantity)
        parcel.writeString(imageUrl)
        parcel.writeLong(skuId)
        parcel.writeInt(skuItemType)
        parcel.writeTypedList(propertyList)
        parcel.writeString(shipFrom)
        parcel.writeInt(status)
        parcel.writeLong(totalSalesNum)
        parcel.writeLong(todaySalesNum)
        parcel.writeLong(recent7dSalesNum)
        parcel.writeLong(recent30dSalesNum)
        parcel.writeByte(if (skuOutOfStock) 1.toByte() else 0.toByte())
        // A null skuFeatureMap is written as a null marker, which the constructor reads back as
        // null.
        parcel.writeParcelable(skuFeatureMap, flags)
    }

    override fun describeContents(): Int {
        val surgeon2 = surgeonFlag
        return if (InstrumentAPI.support(surgeon2, "1454050982")) {
            surgeon2!!.`surgeon$dispatch`("1454050982", arrayOf<Any?>(this)) as Int
        } else {
            0
        }
    }

    /**
     * Returns the fixed value 8 for this model unless a dispatched handler supplies another Int.
     */
    override fun getDataType(): Int {
        val surgeon2 = surgeonFlag
        return if (InstrumentAPI.support(surgeon2, "-686068885")) {
            surgeon2!!.`surgeon$dispatch`("-686068885", arrayOf<Any?>(this)) as Int
        } else {
            8
        }
    }

    /**
     * One named property of the SKU; getShowProperties reads only propertyValue, while
     * propertyText still travels through the parcel.
     */
    class Property @JSONCreator constructor() : Parcelable {
        @JvmField
        var propertyValue: String? = null
        @JvmField
        var propertyText: String? = null

        /**
         * Reads text before value, matching writeToParcel; swapping either side would exchange the
         * two strings on every round trip.
         */
        constructor(parcel: Parcel) : this() {
            propertyText = parcel.readString()
            propertyValue = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val surgeon2 = surgeonFlag
            if (InstrumentAPI.support(surgeon2, "373288486")) {
                surgeon2!!.`surgeon$dispatch`("373288486", arrayOf<Any?>(this, parcel, flags))
                return
            }
            parcel.writeString(propertyText)
            parcel.writeString(propertyValue)
        }

        override fun describeContents(): Int {
            val surgeon2 = surgeonFlag
            return if (InstrumentAPI.support(surgeon2, "1509779781")) {
                surgeon2!!.`surgeon$dispatch`("1509779781", arrayOf<Any?>(this)) as Int
            } else {
                0
            }
        }

        companion object CREATOR : Parcelable.Creator<Property> {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun createFromParcel(parcel: Parcel): Property {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "-1732136559")) {
                    // The handler's result is cast to Property, so a reply of any other type
                    // throws ClassCastException here.
                    surgeon2!!.`surgeon$dispatch`("-1732136559", arrayOf<Any?>(this, parcel))
                } else Property(parcel)) as Property
            }

            override fun newArray(size: Int): Array<Property?> {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "458135496")) {
                    surgeon2!!.`surgeon$dispatch`("458135496", arrayOf<Any?>(this, Integer.valueOf(size)))
                } else arrayOfNulls<Property>(size)) as Array<Property?>
            }
        }
    }

    /**
     * A supply price for one country, kept beside SaleSku.supplyPrice; its three strings are
     * parceled in the order code, name, price.
     */
    class RegionPrice @JSONCreator constructor() : Parcelable {
        @JvmField
        var countryCode: String? = null
        @JvmField
        var countryName: String? = null
        @JvmField
        var supplyPrice: String? = null

        constructor(parcel: Parcel) : this() {
            countryCode = parcel.readString()
            countryName = parcel.readString()
            supplyPrice = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val surgeon2 = surgeonFlag
            if (InstrumentAPI.support(surgeon2, "1864958998")) {
                surgeon2!!.`surgeon$dispatch`("1864958998", arrayOf<Any?>(this, parcel, flags))
                return
            }
            parcel.writeString(countryCode)
            parcel.writeString(countryName)
            parcel.writeString(supplyPrice)
        }

        override fun describeContents(): Int {
            val surgeon2 = surgeonFlag
            return if (InstrumentAPI.support(surgeon2, "-2120485547")) {
                surgeon2!!.`surgeon$dispatch`("-2120485547", arrayOf<Any?>(this)) as Int
            } else {
                0
            }
        }

        companion object CREATOR : Parcelable.Creator<RegionPrice> {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun createFromParcel(parcel: Parcel): RegionPrice {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "-817808437")) {
                    surgeon2!!.`surgeon$dispatch`("-817808437", arrayOf<Any?>(this, parcel))
                } else RegionPrice(parcel)) as RegionPrice
            }

            override fun newArray(size: Int): Array<RegionPrice?> {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "-590025708")) {
                    surgeon2!!.`surgeon$dispatch`("-590025708", arrayOf<Any?>(this, Integer.valueOf(size)))
                } else arrayOfNulls<RegionPrice>(size)) as Array<RegionPrice?>
            }
        }
    }

    class SkuFeature @JSONCreator constructor() : Parcelable {
        @JvmField
        var disabled = 0

        constructor(parcel: Parcel) : this() {
            disabled = parcel.readInt()
        }

        /**
         * True only when disabled equals 1; 0, 2 or any other value counts as sellable.
         */
        fun isCantSale(): Boolean {
            val surgeon2 = surgeonFlag
            return if (InstrumentAPI.support(surgeon2, "1229875138")) {
                surgeon2!!.`surgeon$dispatch`("1229875138", arrayOf<Any?>(this)) as Boolean
            } else {
                disabled == 1
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val surgeon2 = surgeonFlag
            if (InstrumentAPI.support(surgeon2, "-1644942742")) {
                surgeon2!!.`surgeon$dispatch`("-1644942742", arrayOf<Any?>(this, parcel, flags))
                return
            }
            parcel.writeInt(disabled)
        }

        override fun describeContents(): Int {
            val surgeon2 = surgeonFlag
            return if (InstrumentAPI.support(surgeon2, "-314274687")) {
                surgeon2!!.`surgeon$dispatch`("-314274687", arrayOf<Any?>(this)) as Int
            } else {
                0
            }
        }

        companion object CREATOR : Parcelable.Creator<SkuFeature> {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun createFromParcel(parcel: Parcel): SkuFeature {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "-1212133551")) {
                    surgeon2!!.`surgeon$dispatch`("-1212133551", arrayOf<Any?>(this, parcel))
                } else SkuFeature(parcel)) as SkuFeature
            }

            override fun newArray(size: Int): Array<SkuFeature?> {
                val surgeon2 = surgeonFlag
                return (if (InstrumentAPI.support(surgeon2, "-1709667136")) {
                    surgeon2!!.`surgeon$dispatch`("-1709667136", arrayOf<Any?>(this, Integer.valueOf(size)))
                } else arrayOfNulls<SkuFeature>(size)) as Array<SkuFeature?>
            }
        }
    }

    /**
     * Android calls this CREATOR to rebuild a SaleSku from a Parcel. Its private surgeonFlag is
     * the one every SaleSku method reads.
     */
    companion object CREATOR : Parcelable.Creator<SaleSku> {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        override fun createFromParcel(parcel: Parcel): SaleSku {
            val surgeon2 = surgeonFlag
            return (if (InstrumentAPI.support(surgeon2, "875782893")) {
                surgeon2!!.`surgeon$dispatch`("875782893", arrayOf<Any?>(this, parcel))
            } else SaleSku(parcel)) as SaleSku
        }

        /**
         * The local path returns an array of the requested size filled with nulls, for the
         * framework to populate.
         */
        override fun newArray(size: Int): Array<SaleSku?> {
            val surgeon2 = surgeonFlag
            return (if (InstrumentAPI.support(surgeon2, "-87296012")) {
                surgeon2!!.`surgeon$dispatch`("-87296012", arrayOf<Any?>(this, Integer.valueOf(size)))
            } else arrayOfNulls<SaleSku>(size)) as Array<SaleSku?>
        }
    }
}
