/*
 * Classifies an activity into a PageType by looking up its simple class name in public, mutable
 * sets of names, one set per type.
 */
package com.bralelix.android.aeflash.config

import android.app.Activity
import com.bralelix.android.aeflash.monitor.page.PageType

object PageTypeResolver {
    val weexPages = HashSet<String>()
    val h5Pages = HashSet<String>()
    val lightAppPages = HashSet<String>()
    val dxPages = HashSet<String>()
    val nativePages = HashSet<String>().apply {
        add("MainActivity")
    }

    /**
     * Only the simple name is used, so same-named activities in different packages resolve to the
     * same type.
     */
    fun resolvePageType(activity: Activity): PageType {

        return resolvePageTypeByName(activity.javaClass.simpleName)
    }

    fun resolvePageTypeByName(activityName: String): PageType {
        // Sets are checked in the order weex, H5, light app, DX, and a name in several sets gets
        // the first match. A name found in none falls back to NATIVE, which is also what
        // MainActivity gets.
        return if (weexPages.contains(activityName)) {
            PageType.WEEX
        } else if (h5Pages.contains(activityName)) {
            PageType.H5
        } else if (lightAppPages.contains(activityName)) {
            PageType.LIGHTAPP
        } else if (dxPages.contains(activityName)) {
            PageType.DX
        } else {
            PageType.NATIVE
        }
    }
}
