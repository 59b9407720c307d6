/*
 * A tip message with a level, read from JSON by fastjson and passed between Android components as
 * a Parcelable. Its parcel holds content and then level. The level is meant to be one of two
 * string constants, but only lint checks this.
 */
package com.bralelix.seller.product.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef
import com.alibaba.fastjson.annotation.JSONCreator
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmField

class SkuTip @JSONCreator constructor() : Parcelable {

    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
        level = parcel.readString()
    }

    @JvmField
    var content: String? = null

    @Level
    @JvmField
    var level: String? = null

    /**
     * Exact, case-sensitive match with the constant on the left, so a null level is simply not a
     * warning, and neither is "WARNING".
     */
    fun isWarning() = LEVEL_WARNING == level

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    @StringDef(LEVEL_NORMAL, LEVEL_WARNING)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Level

    companion object {
        
        const val LEVEL_NORMAL = "normal"
        
        const val LEVEL_WARNING = "warning"

        @JvmField
        val CREATOR: Parcelable.Creator<SkuTip> = object : Parcelable.Creator<SkuTip> {
            override fun createFromParcel(parcel: Parcel): SkuTip {
                return SkuTip(parcel)
            }

            override fun newArray(size: Int): Array<SkuTip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
