/*
 * Robolectric tests of the lazy view-model providers. Each test builds a resumed activity holding
 * a headless fragment, creates a provider for the Draft type and calls invoke. They check the
 * class of the model returned, and in one case that the fragment's activity-scoped model is the
 * same object the activity's own provider returns.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A lazy view model is made of the type that was asked for: a fragment's own, its activity's,
 * which the activity's fragments share, and one built by a given factory.
 */
@RunWith(RobolectricTestRunner::class)
class LazyViewModelProviderTest {

    /**
     * NewInstanceFactory creates models through a public no-argument constructor. A Kotlin nested
     * class is static, so Draft qualifies.
     */
    class Draft : ViewModel()

    private fun shownFragment(): Fragment {
        /**
         * setup takes the activity through create, start and resume, so the fragment joins a
         * running activity.
         */
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        /**
         * commitNow adds the fragment synchronously, with no view, so it is attached before any
         * provider asks for its model.
         */
        activity.supportFragmentManager.beginTransaction().add(fragment, "draft").commitNow()
        return fragment
    }

    @Test
    fun aFragmentsModelIsOfTheAskedType() {
        val draft = AppKtKtLazyViewModelProvider1(shownFragment(), Draft::class.java).invoke()
        assertEquals(Draft::class.java, draft.javaClass)
    }

    @Test
    fun aFragmentGetsTheModelItsActivityHolds() {
        val fragment = shownFragment()
        val draft = AppKtKtRequireActivityLazyViewModelProvider1(fragment, Draft::class.java).invoke()
        assertEquals(Draft::class.java, draft.javaClass)
        // assertSame shows the fragment's activity-scoped model is the very object that the
        // activity's own provider returns.
        assertSame(draft, AppKtKtLazyViewModelProvider2(fragment.requireActivity(), Draft::class.java).invoke())
    }

    @Test
    fun aFragmentsFactoryBuildsTheAskedType() {
        // The factory is given explicitly, so the model comes from that factory rather than a
        // default one.
        val draft = AppKtKtLazyViewModelProvider3(shownFragment(), ViewModelProvider.NewInstanceFactory(),
                Draft::class.java).invoke()
        assertEquals(Draft::class.java, draft.javaClass)
    }

    @Test
    fun anActivitysFactoryBuildsTheAskedType() {
        val draft = AppKtKtLazyViewModelProvider4(shownFragment().requireActivity(),
                ViewModelProvider.NewInstanceFactory(), Draft::class.java).invoke()
        assertEquals(Draft::class.java, draft.javaClass)
    }
}
