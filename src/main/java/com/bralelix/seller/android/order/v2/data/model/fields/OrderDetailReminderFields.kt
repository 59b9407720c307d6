/*
 * Holds a reminder's colors, icon and message, and turns the two color strings into Android color
 * ints on first read. Each int getter reads a lazy delegate that parses once per instance and
 * caches the result, so changing bgColor or textColor after the first read does not change the
 * int. The delegates use no locking, so the first read belongs on one thread.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

import android.graphics.Color

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class OrderDetailReminderFields {

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    @JvmField
    var bgColor: String? = null

    @JvmField
    var textColor: String? = null

    @JvmField
    var icon: String? = null

    @JvmField
    var message: String? = null

    private val bgColorIntDelegate = lazy(LazyThreadSafetyMode.NONE) {
        if (InstrumentAPI.support(surgeonFlag, "-617801061")) {
            return@lazy surgeonFlag!!.`surgeon$dispatch`("-617801061", arrayOf(this)) as Int
        }
        // Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" yields 0xFFFF0000; a null
        // or malformed string throws, and the catch turns it into Color.BLACK.
        try {
            Color.parseColor(bgColor)
        } catch (t: Throwable) {
            t.printStackTrace()
            Color.BLACK
        }
    }

    val bgColorInt: Int
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-427713699")) {
                return surgeonFlag!!.`surgeon$dispatch`("-427713699", arrayOf(this)) as Int
            }
            return bgColorIntDelegate.value
        }

    private val textColorIntDelegate = lazy(LazyThreadSafetyMode.NONE) {
        if (InstrumentAPI.support(surgeonFlag, "753422067")) {
            return@lazy surgeonFlag!!.`surgeon$dispatch`("753422067", arrayOf(this)) as Int
        }
        try {
            // Same parse-or-black rule as the background color, applied to textColor.
            Color.parseColor(textColor)
        } catch (t: Throwable) {
            t.printStackTrace()
            Color.BLACK
        }
    }

    val textColorInt: Int
        get() {
            if (InstrumentAPI.support(surgeonFlag, "154712053")) {
                return surgeonFlag!!.`surgeon$dispatch`("154712053", arrayOf(this)) as Int
            }
            return textColorIntDelegate.value
        }
}
