/*
 * Supplies the "ae_sre_error_config" preferences as a function value, returning null while
 * AESreFlash.instance.app is unset.
 */
package com.bralelix.android.aeflash.config

import android.content.Context
import android.content.SharedPreferences
import com.bralelix.android.aeflash.AESreFlash

object ErrorCommandSpProvider : () -> SharedPreferences? {

    override fun invoke(): SharedPreferences? {
        return AESreFlash.instance.app?.getSharedPreferences("ae_sre_error_config", Context.MODE_PRIVATE)
    }
}
