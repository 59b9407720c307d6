/*
 * Contract for a hook toggle and expanding or collapsing the action bar.
 */
package app.toolbar

import androidx.appcompat.app.ActionBar

interface ActionBarHost {
    fun setHookEnabled(hook: Boolean)
    fun getActionBar(): ActionBar?
    fun expandActionBar()
    fun collapseActionBar()
}
