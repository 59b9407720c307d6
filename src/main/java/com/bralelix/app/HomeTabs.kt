package com.bralelix.app

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * The tabs of the home screen: each has its position, a name that intents select it by, a title
 * and the provider of its fragment.
 */
object HomeTabs {

    fun interface FragmentProvider {
        fun createFragment(): Fragment
    }

    interface TabItem2 {
        val index: Int
        val isVisible: Boolean

        @get:StringRes
        val titleRes: Int

        fun name(): String

        fun createFragment(): Fragment
    }

    class TabItemImpl(
        override val index: Int,
        private val name: String,
        @StringRes override val titleRes: Int,
        override val isVisible: Boolean,
        private val provider: FragmentProvider,
    ) : TabItem2 {
        override fun name(): String = name

        override fun createFragment(): Fragment = provider.createFragment()
    }
}
