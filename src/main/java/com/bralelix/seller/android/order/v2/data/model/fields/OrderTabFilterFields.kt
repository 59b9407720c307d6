/*
 * Filter fields for the order tabs that hold only the inherited condition list. With no
 * writeToParcel override, writing uses the base method, while this CREATOR rebuilds an
 * OrderTabFilterFields instead of the base type.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.Condition

class OrderTabFilterFields() : BaseFilterFields() {

    constructor(parcel: Parcel) : this() {
        // A null list read from the parcel leaves conditions at its default null, so the outcome
        // equals a plain assignment.
        parcel.createTypedArrayList(Condition.CREATOR)?.let { conditions = it  }
    }

    companion object CREATOR : Parcelable.Creator<OrderTabFilterFields> {
        private var creatorSurgeonFlag: ISurgeon? = null

        override fun createFromParcel(parcel: Parcel): OrderTabFilterFields {
            if (InstrumentAPI.support(creatorSurgeonFlag, "495834708")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("495834708", arrayOf(this, parcel)) as OrderTabFilterFields
            }
            // Reads back exactly what the inherited writeToParcel wrote, which is only the
            // condition list.
            return OrderTabFilterFields(parcel)
        }

        override fun newArray(size: Int): Array<OrderTabFilterFields?> {
            if (InstrumentAPI.support(creatorSurgeonFlag, "-1358319177")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("-1358319177", arrayOf(this, size)) as Array<OrderTabFilterFields?>
            }
            return arrayOfNulls(size)
        }
    }
}
