/*
 * Extends ProductFilter.Term with an optional path of string values and carries that path through
 * Parcelable. writeToParcel writes the superclass's fields and then the array. The Parcel
 * constructor reads in the same order: super(parcel) first, then createStringArray. CREATOR
 * rebuilds instances through that constructor. Before doing its own work, each method asks
 * InstrumentAPI whether the surgeon hook supports its key; if so, it hands the call to the hook
 * and skips its own body.
 */
package com.bralelix.seller.product.view.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.ProductFilter
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class CascadeTerm : ProductFilter.Term {

    /**
     * May stay null; writeStringArray and createStringArray round-trip a null array as null.
     */
    @JvmField var valuePath: Array<String>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        var surgeonFlag = surgeon
        if (InstrumentAPI.support(surgeonFlag, "-1474984886")) {
            surgeonFlag!!.`surgeon$dispatch`("-1474984886", arrayOf<Any>(this, parcel, flags))
            return
        }
        // Superclass fields must be written first because the Parcel constructor reads them
        // through super(parcel) before valuePath; swapping the order would misread every later
        // value.
        super.writeToParcel(parcel, flags)
        parcel.writeStringArray(this.valuePath)
    }

    /**
     * Leaves valuePath null until a caller assigns it.
     */
    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        this.valuePath = parcel.createStringArray()
    }

    companion object {

        // Hot-patch hook; when set, calls are redirected to the installed patch
        @Transient private var surgeon: ISurgeon? = null

        @JvmField val CREATOR = object : Parcelable.Creator<CascadeTerm> {

            override fun createFromParcel(parcel: Parcel): CascadeTerm {
                val surgeonFlag = surgeon
                return if (InstrumentAPI.support(surgeonFlag, "-530587293")) {
                    surgeonFlag!!.`surgeon$dispatch`("-530587293", arrayOf(this, parcel)) as CascadeTerm
                } else {
                    CascadeTerm(parcel)
                }
            }

            override fun newArray(size: Int): Array<CascadeTerm?> {
                val surgeonFlag = surgeon
                return if (InstrumentAPI.support(surgeonFlag, "1745836692")) {
                    surgeonFlag!!.`surgeon$dispatch`("1745836692", arrayOf(this, size)) as Array<CascadeTerm?>
                } else {
                    arrayOfNulls(size)
                }
            }
        }
    }
}
