/*
 * Order filter fields that add reset, confirm and total text to the inherited condition list and
 * carry all four through a Parcel. writeToParcel lets the base write the conditions, then appends
 * the three strings. The Parcel constructor reads them back in that exact order, so a change on
 * one side needs the same change on the other.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.Condition

class OrderFilterFields() : BaseFilterFields() {

    @JvmField
    var resetButtonText: String? = null

    @JvmField
    var confirmButtonText: String? = null

    @JvmField
    var totalText: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Checks this class's own companion flag; the super call below still checks the base
        // class's flag separately.
        if (InstrumentAPI.support(surgeonFlag, "1186495545")) {
            surgeonFlag!!.`surgeon$dispatch`("1186495545", arrayOf(this, parcel, flags))
            return
        }
        // Conditions go first so the constructor's createTypedArrayList reads them before the
        // strings.
        super.writeToParcel(parcel, flags)
        // Written order is confirm, reset, total, not the declaration order, and reading expects
        // the same sequence.
        parcel.writeString(confirmButtonText)
        parcel.writeString(resetButtonText)
        parcel.writeString(totalText)
    }

    override fun describeContents(): Int {
        if (InstrumentAPI.support(surgeonFlag, "-347339054")) {
            return surgeonFlag!!.`surgeon$dispatch`("-347339054", arrayOf(this)) as Int
        }
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderFilterFields> {
        private var surgeonFlag: ISurgeon? = null
        private var creatorSurgeonFlag: ISurgeon? = null

        override fun createFromParcel(parcel: Parcel): OrderFilterFields {
            if (InstrumentAPI.support(creatorSurgeonFlag, "1761750306")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("1761750306", arrayOf(this, parcel)) as OrderFilterFields
            }
            return OrderFilterFields(parcel)
        }

        override fun newArray(size: Int): Array<OrderFilterFields?> {
            if (InstrumentAPI.support(creatorSurgeonFlag, "-163844207")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("-163844207", arrayOf(this, size)) as Array<OrderFilterFields?>
            }
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads the list directly instead of delegating to the base Parcel constructor, matching
        // what super.writeToParcel wrote.
        conditions = parcel.createTypedArrayList(Condition.CREATOR)
        confirmButtonText = parcel.readString()
        resetButtonText = parcel.readString()
        totalText = parcel.readString()
    }
}
