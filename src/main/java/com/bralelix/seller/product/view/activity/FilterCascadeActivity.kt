/*
 * Hosts the cascade filter screen: handleIntent stores the filter code and value path from the
 * intent, and onCreate passes both to a FilterCascadeFragment placed in the toolbar frame. Through
 * RecycledPoolProvider the activity also hands out a single RecyclerView pool, so lists that take
 * it can reuse each other's views.
 */
package com.bralelix.seller.product.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.filter.callback.RecycledPoolProvider
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.view.fragment.FilterCascadeFragment
import app.ui.binding2.FrameToolbarBinding
import res.ViewIds

class FilterCascadeActivity : ViewBindingActivity<FrameToolbarBinding>(), RecycledPoolProvider {

    /**
     * Created on first access and then kept for the activity's life; the unsynchronized lazy
     * assumes it is only reached from the main thread.
     */
    private val mRecycledViewPool: RecyclerView.RecycledViewPool by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerView.RecycledViewPool()
    }

    private var filterCode: String? = null
    private var filterValuePath: Array<String?>? = null

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        filterCode = intent?.getStringExtra("key_extra_filter_code")
        // Both stay null when their extra is missing and are handed to the fragment unchanged.
        filterValuePath = intent?.getStringArrayExtra("key_extra_filter_value_path")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(FrameToolbarBinding.inflate(layoutInflater))
        // Using replace rather than add leaves only one fragment in the frame if onCreate runs
        // again.
        supportFragmentManager.beginTransaction().replace(
            ViewIds.frame,
            FilterCascadeFragment.newInstance(filterCode, filterValuePath)
        ).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finishAfterTransition()
        return true
    }

    override fun isValid(): Boolean {
        return true
    }

    override val recycledViewPool: RecyclerView.RecycledViewPool
        get() = mRecycledViewPool

    override fun getPageSpm(): String = "productfiltercategory"

    override fun getPageUrl(): String = "Productsfiltercategory"

    override fun onViewBound(viewBinding: FrameToolbarBinding) {
        super.onViewBound(viewBinding)
        setSupportActionBar(viewBinding.toolbar)
    }
}
