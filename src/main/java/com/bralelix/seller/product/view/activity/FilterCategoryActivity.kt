/*
 * Hosts the category filter screen. onCreate inflates the layout binding, hands it to the base
 * class and adds a FilterCategoryFragment to fragment_container. The activity owns a single
 * RecycledViewPool, which it exposes through the FilterCategoryView contract. The toolbar becomes
 * the action bar in onViewBound.
 */
package com.bralelix.seller.product.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.common.base.ViewBindingActivity
import platform.app.seller.product.databinding.FilterCategoryBinding
import platform.app.seller.product.view.contract.FilterCategoryView
import platform.app.seller.product.view.fragment.FilterCategoryFragment
import kotlin.LazyThreadSafetyMode

class FilterCategoryActivity : ViewBindingActivity<FilterCategoryBinding>(), FilterCategoryView {
    /**
     * The pool is created on first access. NONE skips locking, so two threads reading it at the
     * same moment could each create a pool.
     */
    val mRecycledViewPool: RecyclerView.RecycledViewPool by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        RecyclerView.RecycledViewPool()
    }

    override fun getRecycledViewPool(): RecyclerView.RecycledViewPool = mRecycledViewPool

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FilterCategoryBinding.inflate(layoutInflater)
        setViewBinding(binding)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, FilterCategoryFragment())
        transaction.commit()
    }

    /**
     * Up navigation simply finishes this activity and does not open a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onViewBound(viewBinding: FilterCategoryBinding) {
        super.onViewBound(viewBinding)
        // showsBackButton always returns true, so the back arrow is always requested.
        setHomeAsUp(showsBackButton())
        setSupportActionBar(viewBinding.toolbar)
    }

    fun showsBackButton(): Boolean = true

    override fun getPageUrl(): String = "Productsfiltercategory"

    override fun getPageSpm(): String = "productfiltercategory"
}
