/*
 * Models a test account as an account and password pair and loads a list of them. The list comes
 * from a static TEST_ACCOUNTS field, read by reflection and parsed as JSON with Gson.
 */
package com.bralelix.seller.user.impl.data.pojo

import androidx.annotation.Keep

import com.bralelix.app.EmptyFinalHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Gson fills the fields by reflection, so the class is kept from shrinking.
 */
@Keep
class TestAccountItem {
    @JvmField
    var account: String? = null

    @JvmField
    var password: String? = null

    override fun toString(): String {
        // A missing account shows as an empty string.
        return account ?: ""
    }

    companion object {
        // Reads the JSON list of test accounts from a build-time constant via reflection
        @JvmStatic
        fun loadAccounts(): List<TestAccountItem> {
            return try {
                val field = EmptyFinalHolder::class.java.getDeclaredField("TEST_ACCOUNTS")
                val accountsStr = field.get(null)?.toString()
                // A null or empty value returns an empty list without parsing.
                if (accountsStr.isNullOrEmpty()) {
                    emptyList()
                } else {
                    Gson().fromJson<List<TestAccountItem>>(accountsStr, object : TypeToken<List<TestAccountItem>>() {}.type)
                }
            } catch (e: Throwable) {
                // Any failure, such as a missing field or malformed JSON, is printed and an empty
                // list is returned.
                e.printStackTrace()
                emptyList()
            }
        }
    }
}
