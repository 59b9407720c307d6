/*
 * Extension helpers for views: one finds the lifecycle owner that hosts a view, preferring a
 * fragment over its activity. The other computes a view's position relative to an ancestor by
 * summing offsets up the parent chain. Both only read the view's current context, layout and
 * scroll state.
 */
package com.alibaba.aliexpress.uikit.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewParent
import androidx.annotation.Size
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

fun View.findLifecycleOwner(): LifecycleOwner? {
    var viewContext: Context? = context
    var activity: Activity? = null
    // Unwraps ContextWrapper layers until an Activity is found; a context that is neither ends the
    // search with no activity, and the function then returns null.
    while (viewContext != null) {
        if (viewContext is Activity) {
            activity = viewContext
            break
        }
        viewContext = if (viewContext is ContextWrapper) {
            viewContext.baseContext
        } else {
            null
        }
    }
    if (activity is FragmentActivity) {
        // A non-null result from FragmentLookup takes priority over the activity itself.
        val findFragment: Fragment? = FragmentLookup.findFragment(this, activity)
        if (findFragment != null) {
            return findFragment
        }
    }
    if (activity is LifecycleOwner) {
        return activity
    } else {
        return null
    }
}

fun View.calculateLocationInRoot(@Size outLocation: IntArray, rootView: View) {
    if (outLocation.size < 2) {
        throw IllegalArgumentException("inOutLocation must be an array of two integers")
    }
    // A detached view reports (0, 0) without walking any parent chain.
    if (!isAttachedToWindow) {
        outLocation[1] = 0
        outLocation[0] = 0
        return
    }
    outLocation[0] = left
    outLocation[1] = top
    var viewParent: ViewParent = parent
    // Each ancestor below rootView adds its left/top and subtracts its scroll, and translations
    // are not counted. Example: left 10 inside a parent at left 20 scrolled by 5 gives 25. The
    // walk also stops at a non-View parent, and then rootView's scroll is not applied.
    while ((viewParent is View) && viewParent != rootView) {
        outLocation[0] -= viewParent.scrollX
        outLocation[1] -= viewParent.scrollY
        outLocation[0] += viewParent.left
        outLocation[1] += viewParent.top
        viewParent = viewParent.parent
    }
    if (viewParent == rootView) {
        outLocation[0] -= rootView.scrollX
        outLocation[1] -= rootView.scrollY
    }
}
