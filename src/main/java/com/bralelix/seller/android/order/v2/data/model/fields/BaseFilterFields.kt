/*
 * Filter-field holder that keeps a nullable list of Condition objects and writes it to and
 * rebuilds it from a Parcel. Each method first asks InstrumentAPI.support whether the companion's
 * flag handles its id; if so, the call goes to that flag's dispatch with this and the arguments,
 * and that result replaces the normal body. Subclasses write their own data after this list, so
 * the list must stay first in the parcel.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.Condition

open class BaseFilterFields() : Parcelable {

    @JvmField
    var conditions: List<Condition>? = null

    /**
     * Returns the first condition whose type equals the given string, or null when nothing matches
     * or the list itself is null.
     */
    fun findCondition(type: String): Condition? {
        if (InstrumentAPI.support(surgeonFlag, "653939871")) {
            return surgeonFlag!!.`surgeon$dispatch`("653939871", arrayOf(this, type)) as Condition?
        }
        return conditions?.find { it.type == type }
    }

    fun reset() {
        if (InstrumentAPI.support(surgeonFlag, "-980201096")) {
            surgeonFlag!!.`surgeon$dispatch`("-980201096", arrayOf(this))
            return
        }
        // A null list resets nothing; each Condition clears its own state.
        conditions?.forEach { it.reset() }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1268651930")) {
            surgeonFlag!!.`surgeon$dispatch`("1268651930", arrayOf(this, parcel, flags))
            return
        }
        // A null list is written as a null marker, which createTypedArrayList later reads back as
        // null.
        parcel.writeTypedList(conditions)
    }

    override fun describeContents(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1596184913")) {
            return surgeonFlag!!.`surgeon$dispatch`("1596184913", arrayOf(this)) as Int
        }
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseFilterFields> {
        private var surgeonFlag: ISurgeon? = null
        private var creatorSurgeonFlag: ISurgeon? = null

        override fun createFromParcel(parcel: Parcel): BaseFilterFields {
            if (InstrumentAPI.support(creatorSurgeonFlag, "621867796")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("621867796", arrayOf(this, parcel)) as BaseFilterFields
            }
            return BaseFilterFields(parcel)
        }

        override fun newArray(size: Int): Array<BaseFilterFields?> {
            if (InstrumentAPI.support(creatorSurgeonFlag, "-1884053021")) {
                return creatorSurgeonFlag!!.`surgeon$dispatch`("-1884053021", arrayOf(this, size)) as Array<BaseFilterFields?>
            }
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the list in the same typed-list form that writeToParcel wrote, so these two must
     * change together.
     */
    constructor(parcel: Parcel) : this() {
        conditions = parcel.createTypedArrayList(Condition.CREATOR)
    }

}
