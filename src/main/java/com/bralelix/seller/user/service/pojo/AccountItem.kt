/*
 * Account record that fastjson can build through the annotated no-argument constructor. It can
 * also be filled from a LoginInfo and passed between Android components as a Parcelable, where
 * writeToParcel pairs with the Parcel constructor and the nested CREATOR calls that constructor.
 * Each override first asks InstrumentAPI.support whether its companion's surgeon handles that
 * method's key. If so, it returns whatever surgeon$dispatch gives back.
 */
package com.bralelix.seller.user.service.pojo

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.os.ParcelCompat

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import kotlin.jvm.JvmField

@Keep
class AccountItem @JSONCreator constructor() : Parcelable {
    @JvmField var loginName: String = ""
    @JvmField var accountName: String = ""
    @JvmField var loginId: String = ""
    @JvmField var icon: String? = null
    @JvmField var userId: Long = 0
    @JvmField var aliId: String? = null
    @JvmField var shopId: String? = null
    @JvmField var refreshToken: String? = null
    @JvmField var gender: String? = null
    @JvmField var guestAccount: Boolean = false

    override fun describeContents(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-717784512")) {
            return surgeon!!.`surgeon$dispatch`("-717784512", arrayOf<Any?>(this)) as Int
        }
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "259035787")) {
            surgeon!!.`surgeon$dispatch`("259035787", arrayOf<Any?>(this, parcel, flags))
            return
        }
        // Fields are written in the same order the Parcel constructor reads them. Adding, removing
        // or reordering one means changing both, or every later field is read into the wrong slot.
        parcel.writeString(loginName)
        parcel.writeString(accountName)
        parcel.writeString(loginId)
        parcel.writeString(icon)
        parcel.writeLong(userId)
        parcel.writeString(aliId)
        parcel.writeString(shopId)
        parcel.writeString(refreshToken)
        parcel.writeString(gender)
        ParcelCompat.writeBoolean(parcel, guestAccount)
    }

    /**
     * Copies only the login fields. loginName, accountName and shopId keep their defaults of "",
     * "" and null, and a null loginId becomes "" so the field stays non-null.
     */
    constructor(loginInfo: LoginInfo) : this() {
        loginId = loginInfo.loginId?:""
        icon = loginInfo.portraitUrl
        userId = loginInfo.memberSeq
        aliId = loginInfo.aliId
        refreshToken = loginInfo.refreshToken
        gender = loginInfo.gender
        guestAccount = loginInfo.guestAccount
    }

    /**
     * A null read for loginName, accountName or loginId is turned into "" to keep those fields
     * non-null, so an empty string and a missing value come back the same.
     */
    constructor(parcel: Parcel) : this() {
        loginName = parcel.readString() ?: ""
        accountName = parcel.readString() ?: ""
        loginId = parcel.readString() ?: ""
        icon = parcel.readString()
        userId = parcel.readLong()
        aliId = parcel.readString()
        shopId = parcel.readString()
        refreshToken = parcel.readString()
        gender = parcel.readString()
        guestAccount = ParcelCompat.readBoolean(parcel)
    }

    class CREATOR : Parcelable.Creator<AccountItem> {
        override fun createFromParcel(parcel: Parcel): AccountItem {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "109304049")) {
                return surgeon!!.`surgeon$dispatch`("109304049", arrayOf<Any?>(this, parcel)) as AccountItem
            }
            return AccountItem(parcel)
        }

        override fun newArray(size: Int): Array<AccountItem?> {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-559920770")) {
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`("-559920770", arrayOf<Any?>(this, size)) as Array<AccountItem?>
            }
            return arrayOfNulls(size)
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        @JvmField
        val CREATOR = CREATOR()

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
