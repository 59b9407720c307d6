package com.bralelix.seller.pelrito.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.pelrito.engine.UltronEngine
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel

/**
 * A dynamic page's screen: makes its engine, reads its intent ([init]), makes its view and hands
 * the view's floor container to the engine, which fills it from the view model.
 */
abstract class UltronActivity<VM : UltronViewModel, E : UltronEngine<VM>> : BaseActivity() {

    lateinit var engine: E
        private set

    val vm: VM
        get() = engine.viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = createEngine()
        init(true, intent, savedInstanceState)
        val view = createContentView(savedInstanceState)
        setContentView(view)
        findFloorContainer(view)?.let { engine.attach(it, savedInstanceState) }
        onViewCreated(view, savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init(false, intent, null)
    }

    /** Reads the page's intent: on creation, and again for each new intent. */
    open fun init(isCreate: Boolean, intent: Intent?, envSavedInstanceState: Bundle?) {}

    abstract fun createEngine(): E

    abstract fun findFloorContainer(view: View): FloorContainerView?

    abstract fun createContentView(savedInstanceState: Bundle?): View

    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    /** Loads the page again. */
    open fun onRefresh() {
        vm.refresh()
    }

    /** The state floor (an error) was tapped: the page loads again. */
    fun onStateClick() {
        onRefresh()
    }
}
