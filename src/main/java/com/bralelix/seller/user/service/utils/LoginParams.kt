/*
 * Carries a target Uri, optional integer flags and an extras Bundle for a login flow, and can be
 * sent through a Parcel. Values are set through LoginParamsBuilder, whose build returns the one
 * instance it holds. Each getter, each overridden method and each builder method first asks
 * InstrumentAPI.support whether the surgeon in its own companion handles its key. If so, it
 * returns the result of surgeon$dispatch instead.
 */
package com.bralelix.seller.user.service.utils

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ParcelCompat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import kotlin.jvm.JvmField

/**
 * Only the property getters dispatch to the surgeon; the setters assign the backing field
 * directly.
 */
class LoginParams : Parcelable {
    /**
     * 要打开的跳转链接
     */
    var uri: Uri? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-199666590")) {
                return surgeon!!.`surgeon$dispatch`("-199666590", arrayOf<Any?>(this)) as Uri?
            }
            return field
        }

    var flags: Int? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1256705833")) {
                return surgeon!!.`surgeon$dispatch`("-1256705833", arrayOf<Any?>(this)) as Int?
            }
            return field
        }

    var extras: Bundle? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1223018772")) {
                return surgeon!!.`surgeon$dispatch`("1223018772", arrayOf<Any?>(this)) as Bundle?
            }
            return field
        }

    constructor() {}

    override fun describeContents(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-76249764")) {
            return surgeon!!.`surgeon$dispatch`("-76249764", arrayOf<Any?>(this)) as Int
        }
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1333764847")) {
            surgeon!!.`surgeon$dispatch`("1333764847", arrayOf<Any?>(this, parcel, flags))
            return
        }
        // Here bare flags is the parcel-write parameter handed to writeParcelable, while
        // this.flags is the nullable property; swapping them would store the wrong value.
        parcel.writeParcelable(uri, flags)
        // writeValue records a type tag with the value, so a null flags is read back as null
        // rather than 0.
        parcel.writeValue(this.flags)
        parcel.writeBundle(extras)
    }

    constructor(parcel: Parcel) : this() {
        // Reads in the same order writeToParcel wrote: uri, then flags, then extras.
        uri = ParcelCompat.readParcelable(parcel, Uri::class.java.classLoader, Uri::class.java)
        // as? Int yields null when the stored value is null or not an Int, so the cast itself does
        // not throw.
        this.flags = parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as? Int
        extras = parcel.readBundle(Bundle::class.java.classLoader)
    }

    class LoginParamsCreator : Parcelable.Creator<LoginParams> {
        override fun createFromParcel(parcel: Parcel): LoginParams {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1402814011")) {
                return surgeon!!.`surgeon$dispatch`("1402814011", arrayOf<Any?>(this, parcel)) as LoginParams
            }
            return LoginParams(parcel)
        }

        override fun newArray(size: Int): Array<LoginParams?> {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1736315286")) {
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`("1736315286", arrayOf<Any?>(this, size)) as Array<LoginParams?>
            }
            return arrayOfNulls(size)
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    /**
     * build returns the same LoginParams the builder holds, not a copy. Calling a with method
     * afterwards changes the object already returned, and repeated builds share one instance.
     */
    class LoginParamsBuilder {
        @JvmField
        val params: LoginParams = LoginParams()

        fun build(): LoginParams {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-556457492")) {
                return surgeon!!.`surgeon$dispatch`("-556457492", arrayOf<Any?>(this)) as LoginParams
            }
            return params
        }

        /**
         * Each with method overwrites one property, null included, and returns the builder so
         * calls can be chained.
         */
        fun withUri(nextUrl: Uri?): LoginParamsBuilder {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "143373517")) {
                return surgeon!!.`surgeon$dispatch`("143373517", arrayOf<Any?>(this, nextUrl)) as LoginParamsBuilder
            }
            params.uri = nextUrl
            return this
        }

        fun withFlags(nextFlags: Int?): LoginParamsBuilder {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2035210722")) {
                return surgeon!!.`surgeon$dispatch`("2035210722", arrayOf<Any?>(this, nextFlags)) as LoginParamsBuilder
            }
            params.flags = nextFlags
            return this
        }

        fun withExtras(nextExtras: Bundle?): LoginParamsBuilder {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1787635193")) {
                return surgeon!!.`surgeon$dispatch`("-1787635193", arrayOf<Any?>(this, nextExtras)) as LoginParamsBuilder
            }
            params.extras = nextExtras
            return this
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        /**
         * Static CREATOR field that Parcelable requires, used when a LoginParams is read back from
         * a Parcel.
         */
        @JvmField
        val CREATOR: LoginParamsCreator = LoginParamsCreator()

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
