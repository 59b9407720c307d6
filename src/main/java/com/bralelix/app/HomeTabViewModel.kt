/*
 * Holds the home screen's tab list and the selected tab index for the activity that owns this
 * ViewModel. loadTabs builds the home, message and account items, each with its own fragment
 * factory, and publishes them through tabsLiveData. findTabIndex turns a tab name into an index.
 * An index stored by selectIndex in the SavedStateHandle takes priority over the name unless
 * ignoreState is set. Keeping the selection in SavedStateHandle lets it survive the process being
 * recreated.
 */
package com.bralelix.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.alibaba.icbu.app.aliexpress.seller.R
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.seller.home.SellerHomeFragment
import com.bralelix.android.seller.message.messagebiz.FragmentMessage
import com.bralelix.android.seller.mine.MineFragment
import com.bralelix.app.HomeTabs.FragmentProvider
import com.bralelix.app.HomeTabs.TabItem2
import com.bralelix.app.HomeTabs.TabItemImpl

/**
 * Manager home fragment show
 */
class HomeTabViewModel(private val savedState: SavedStateHandle) : ViewModel() {

    /**
     * Stays empty until loadTabs runs; callers observe it through getTabsLiveData.
     */
    private val tabsLiveData = MutableLiveData<MutableList<TabItem2>>()

    fun getTabsLiveData(): MutableLiveData<MutableList<TabItem2>> {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "33844064")) {
            return surgeon!!.`surgeon$dispatch`("33844064", arrayOf<Any>(this)) as MutableLiveData<MutableList<TabItem2>>
        }

        return tabsLiveData
    }

    fun loadTabs() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1040593424")) {
            surgeon!!.`surgeon$dispatch`("-1040593424", arrayOf<Any>(this))
            return
        }

        val items = mutableListOf<TabItem2>()
        // Index values 0 to 2 match each item's position in the list, which findTabIndex returns.
        items.add((TabItemImpl(0, "home", R.string.ALKicHome, true, HomeFragmentFactory())))
        items.add((TabItemImpl(1, "message", R.string.ALKicCategorySearch, true, MessageFragmentFactory())))
        items.add((TabItemImpl(2, "account", R.string.ALKicNewIn, true, MineFragmentFactory())))
        tabsLiveData.setValue(items)
    }

    @JvmOverloads
    fun findTabIndex(name: String?, ignoreState: Boolean = false): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1179443995")) {
            return surgeon!!.`surgeon$dispatch`("1179443995", arrayOf<Any?>(this, name, ignoreState)) as Int
        }

        // The result defaults to 0 when the name is null, the tabs are not loaded or are empty, or
        // no visible tab matches.
        var index = 0
        if (name != null && tabsLiveData.getValue() != null && !tabsLiveData.getValue()!!
                .isEmpty()
        ) {
            for (item in tabsLiveData.getValue()!!) {
                // Names are compared ignoring case, so "MESSAGE" matches the message tab and gives
                // 1; a tab whose isVisible is false is skipped even if its name matches.
                if (name.equals(item.name(), ignoreCase = true) && item.isVisible) {
                    index = item.index
                    break
                }
            }
        }

        if (!ignoreState) {
            // A saved index overrides even a name match. For example, after selectIndex(2),
            // findTabIndex("home") returns 2, and only findTabIndex("home", true) returns 0.
            val indexInState = savedState.getLiveData<Int>("selectedIndex").getValue()
            if (indexInState != null) {
                index = indexInState
            }
        }

        return index
    }

    fun selectIndex(idx: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-2064926552")) {
            surgeon!!.`surgeon$dispatch`("-2064926552", arrayOf<Any>(this, idx))
            return
        }

        // Writing through the handle also updates the LiveData that findTabIndex reads under the
        // same key.
        savedState.set("selectedIndex", idx)
    }

    /**
     * Each factory builds a new fragment every time createFragment is called, so tab fragments are
     * created only when requested.
     */
    class HomeFragmentFactory : FragmentProvider {
        override fun createFragment(): Fragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-26222769")) {
                return surgeon!!.`surgeon$dispatch`("-26222769", arrayOf<Any>(this)) as Fragment
            }

            return SellerHomeFragment()
        }

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    class MessageFragmentFactory : FragmentProvider {
        override fun createFragment(): Fragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1106967824")) {
                return surgeon!!.`surgeon$dispatch`("1106967824", arrayOf<Any>(this)) as Fragment
            }

            return FragmentMessage()
        }

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    class MineFragmentFactory : FragmentProvider {
        override fun createFragment(): Fragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-2054808879")) {
                return surgeon!!.`surgeon$dispatch`("-2054808879", arrayOf<Any>(this)) as Fragment
            }

            return MineFragment()
        }

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
