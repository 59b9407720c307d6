/*
 * Account and password pair read from a JSON list; loadAccounts takes that JSON from a static
 * TEST_ACCOUNTS field found by reflection, and returns an empty list when the class or field is
 * missing, the value is empty, or parsing fails.
 */
package com.bralelix.seller.user.impl.pojo

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Keep
class TestAccountItem {
    @JvmField
    var account: String? = null
    @JvmField
    var password: String? = null

    /**
     * Gives only the account name, or an empty string when it is null.
     */
    override fun toString(): String {
        return account ?: ""
    }

    companion object {
        @JvmStatic
        fun loadAccounts(): List<TestAccountItem> {
            return try {
                // get(null) reads a static field, and the value is converted with toString before
                // parsing.
                val configField = Class.forName("h.e.b.f").getDeclaredField("TEST_ACCOUNTS")
                val configJson = configField.get(null)?.toString()
                when {
                    configJson.isNullOrEmpty() -> emptyList()
                    else -> {
                        // The anonymous TypeToken subclass keeps the generic List type, so Gson
                        // builds TestAccountItem elements rather than generic maps.
                        val type = object : TypeToken<List<TestAccountItem>>(){}.type

                        Gson().fromJson<List<TestAccountItem>>(configJson, type)
                    }
                }
            } catch (t: Throwable) {
                // Catching Throwable covers reflection failures and JSON errors alike.
                t.printStackTrace()
                emptyList()
            }
        }
    }
}
