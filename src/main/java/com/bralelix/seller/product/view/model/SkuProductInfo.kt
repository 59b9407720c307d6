/*
 * Carries one SKU product's id, image, title, optional price and tip, and two flags as a
 * Parcelable. writeToParcel writes the fields in declaration order. The Parcel constructor reads
 * them back in the same order into the primary constructor, so adding or moving a field requires
 * changing both together. CREATOR is what Android uses to rebuild instances from a parcel. Each
 * method defers to the surgeon hook when InstrumentAPI supports its key.
 */
package com.bralelix.seller.product.view.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SkuTip
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class SkuProductInfo(
    @JvmField val id: Long,
    @JvmField val mainImage: String?,
    @JvmField val title: String?,
    @JvmField val price: String? = null,
    @JvmField val tip: SkuTip? = null,
    @JvmField val isActivity: Boolean = false,
    @JvmField val isWishList: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val surgeon = surgeon
        if (InstrumentAPI.support(surgeon, "-735989656")) {
            surgeon!!.`surgeon$dispatch`("-735989656", arrayOf<Any>(this, parcel, flags))
        } else {
            parcel.writeLong(this.id)
            parcel.writeString(this.mainImage)
            parcel.writeString(this.title)
            parcel.writeString(this.price)
            // tip may be null; writeParcelable records the null and the reading side gets null
            // back.
            parcel.writeParcelable(this.tip, flags)
            // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            parcel.writeByte(if (this.isActivity) 1.toByte() else 0)
            parcel.writeByte(if (this.isWishList) 1.toByte() else 0)
        }
    }

    override fun describeContents(): Int {
        val surgeon = surgeon
        return if (InstrumentAPI.support(surgeon, "-1670376765")) {
            surgeon!!.`surgeon$dispatch`("-1670376765", arrayOf<Any>(this)) as Int
        } else 0
    }

    /**
     * Reads must match writeToParcel exactly: id, mainImage, title, price, tip, isActivity,
     * isWishList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ParcelCompat.readParcelable(parcel, SkuTip::class.java.classLoader, SkuTip::class.java),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    companion object {

        // Hot-patch hook; when set, calls are redirected to the installed patch
        @Transient private var surgeon: ISurgeon? = null

        @JvmField val CREATOR: Parcelable.Creator<SkuProductInfo> = object : Parcelable.Creator<SkuProductInfo> {

            override fun createFromParcel(parcel: Parcel): SkuProductInfo {
                val surgeon = surgeon
                return if (InstrumentAPI.support(surgeon, "901723281")) {
                    surgeon!!.`surgeon$dispatch`("901723281", arrayOf<Any>(this, parcel)) as SkuProductInfo
                } else SkuProductInfo(parcel)
            }

            override fun newArray(size: Int): Array<SkuProductInfo?> {
                val surgeon = surgeon
                return if (InstrumentAPI.support(surgeon, "742081220")) {
                    surgeon!!.`surgeon$dispatch`("742081220", arrayOf(this, size)) as Array<SkuProductInfo?>
                } else arrayOfNulls(size)
            }
        }
    }
}
