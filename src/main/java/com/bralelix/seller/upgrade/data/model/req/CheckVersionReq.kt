/*
 * Builds the parameter map for a version check. The device's API level and OS release are read
 * once, at construction. The optional args and versions maps are filled through addArg and
 * addVersion. Each read of params assembles a new flat string map, with the two optional maps
 * encoded as JSON strings by Gson.
 */
package com.bralelix.seller.upgrade.data.model.req

import android.os.Build

import com.google.gson.Gson

import belverel.RequestParams

import r0.a_2

class CheckVersionReq(private val identifier: String) : RequestParams {

    private val apiLevel: Int // api level
    private val sysOsVersion: String?
    private val bizTypes: String
    private var args: MutableMap<String, String>? = null

    private var versions: MutableMap<String, String>? = null

    override val params: Map<String, String>
        get() {
            val gson = Gson()

            val params = a_2<String, String>()
            params["identifier"] = identifier
            params["apiLevel"] = apiLevel.toString()
            // RELEASE is nullable here, so the key is left out rather than sent empty.
            if (sysOsVersion != null) {
                params["sysOsVersion"] = sysOsVersion
            }
            params["bizTypes"] = bizTypes

            if (args != null) {
                params["args"] = gson.toJson(args)
            }
            if (versions != null) {
                params["versions"] = gson.toJson(versions)
            }
            return params
        }

    init {
        // A fixed JSON array naming only "main", the same biz that findMainAppUpdateInfo looks
        // for.
        bizTypes = "[\"main\"]"
        apiLevel = Build.VERSION.SDK_INT
        sysOsVersion = Build.VERSION.RELEASE
    }

    fun addArg(key: String, value: String) {
        // Both maps stay null until first use, so params omits them entirely when nothing was
        // added.
        if (args == null) {
            args = a_2()
        }
        args!![key] = value
    }

    fun addVersion(key: String, value: String) {
        if (versions == null) {
            versions = a_2()
        }
        versions!![key] = value
    }

}
