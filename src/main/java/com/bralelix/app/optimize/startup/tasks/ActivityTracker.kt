package com.bralelix.app.optimize.startup.tasks

import android.app.Activity
import app.runtime.global.ActivityStack

// Keeps no activities: always reports an empty stack and clearing does nothing.
internal class ActivityTracker : ActivityStack {
    override fun getActivities(): List<Activity> {
        // Returns a new empty list on every call, never a shared instance.
        return ArrayList()
    }

    override fun clearActivities() = Unit

    override fun onAttach() = Unit
}
