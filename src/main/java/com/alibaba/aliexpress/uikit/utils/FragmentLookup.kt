/*
 * Finds the fragment that hosts a view by first mapping the root view of every fragment with a
 * view, nested ones included, and then walking up from the view through its parents until one of
 * them is such a root.
 */
package com.alibaba.aliexpress.uikit.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.collection.ArrayMap

/**
 * Finds the fragment whose root view is the given view or one of its ancestors.
 */
object FragmentLookup {
    /**
     * Scratch map shared by every call, filled and cleared inside findFragment, so calls must not
     * overlap.
     */
    private val fragmentCache = ArrayMap<View, Fragment>()

    @JvmStatic
    fun findFragment(view: View, activity: FragmentActivity): Fragment? {
        var current: View = view
        fragmentCache.clear()
        collectFragments(activity.supportFragmentManager.fragments, fragmentCache)

        val root: View? = activity.findViewById<View>(android.R.id.content)
        var fragment: Fragment? = null
        // The walk stops at the activity's content view without checking it, at the first match,
        // or when a parent is not a View; a view with no fragment above it gives null.
        while (current != root) {
            fragment = fragmentCache[current]
            if (fragment != null) {
                break
            }
            val rootParent = current.parent
            if (rootParent !is View) {
                break
            }
            current = rootParent
        }
        // Cleared again so the map does not keep views and fragments alive after the call.
        fragmentCache.clear()
        return fragment
    }

    private fun collectFragments(fragmentGroups: Collection<Fragment>?, outFragmentMap: MutableMap<View, Fragment>) {
        if (fragmentGroups == null) {
            return
        }
        for (fragment in fragmentGroups) {
            // A fragment without a view is skipped together with its child fragments, since the
            // recursion runs only after this check.
            val view = fragment.view ?: continue
            outFragmentMap[view] = fragment
            collectFragments(fragment.childFragmentManager.fragments, outFragmentMap)
        }
    }
}
