package com.bralelix.app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.aliexpress.uikit.widget.bottomnavigation.AEBottomNavigationView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.app.HomeTabs.TabItem2

/**
 * Shows the home screen's tabs: one item a visible tab in the bottom bar, and the selected tab's
 * fragment in the tab container, each fragment made once and then hidden or shown.
 */
class TabLauncher {

    interface TabSelectListener {
        fun onTabSelected(position: Int)
    }

    private var activity: FragmentActivity? = null
    private var navigationView: AEBottomNavigationView? = null
    private var tabs: List<TabItem2> = emptyList()
    private var currentFragment: Fragment? = null

    fun getCurrentFragment(): Fragment? = currentFragment

    fun setup(
        navigationView: AEBottomNavigationView,
        activity: FragmentActivity,
        tabs: List<TabItem2>,
        selectedIndex: Int,
        listener: TabSelectListener,
    ) {
        this.activity = activity
        this.navigationView = navigationView
        this.tabs = tabs.filter { it.isVisible }
        navigationView.setOnItemSelectedListener { position ->
            showTab(position)
            listener.onTabSelected(position)
        }
        navigationView.setItems(this.tabs.map { activity.getText(it.titleRes) })
        navigationView.setSelectedItemIndex(if (selectedIndex in this.tabs.indices) selectedIndex else 0)
    }

    private fun showTab(position: Int) {
        val manager = activity?.supportFragmentManager ?: return
        if (manager.isStateSaved) return
        val tab = tabs[position]
        val tag = "home_tab_" + tab.name()
        val transaction = manager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = tab.createFragment()
            transaction.add(R.id.home_tab_container, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitNow()
        currentFragment = fragment
    }

    /** Called when the home screen is destroyed: the bar and the screen are let go. */
    fun subscribeUnread() {
        navigationView?.setOnItemSelectedListener(null)
        navigationView = null
        activity = null
        currentFragment = null
    }
}
