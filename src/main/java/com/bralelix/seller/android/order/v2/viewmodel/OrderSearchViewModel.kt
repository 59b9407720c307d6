/*
 * Runs the order list as a search. fetchData builds an OrderReq with a single filter taken from
 * searchParam and loads it through loadOrders. Until a search parameter is set, fetchData returns
 * null and loads nothing. setSearchParam stores the parameter and refreshes unless told not to.
 */
package com.bralelix.seller.android.order.v2.viewmodel

import android.app.Application

import app.floor3.UltronDataBuilder
import app.res.values.OrderStringRes
import app.res.values.ResourceIdGroupE

import com.bralelix.seller.android.order.v2.data.model.SearchParam
import com.bralelix.seller.android.order.v2.data.model.req.OrderReq
import com.taobao.android.ultron.datamodel.imp.DMContext

import io.reactivex.disposables.Disposable

import ultron.containers.MinimalParserContainer

class OrderSearchViewModel(application: Application) : OrderListViewModel(application) {
    @JvmField
    var searchParam: SearchParam? = null

    override val emptyHint: Int
        get() = OrderStringRes.emptySearchHint

    override val emptyIcon: Int
        get() = ResourceIdGroupE.thirdId

    override fun createParser(dmContext: DMContext): UltronDataBuilder {
        return MinimalParserContainer(dmContext)
    }

    @JvmOverloads
    fun setSearchParam(searchParam: SearchParam, reload: Boolean = true) {
        this.searchParam = searchParam
        if (reload) {
            refresh()
        }
    }

    override fun fetchData(refresh: Boolean, extData: Any?): Disposable? {
        // Without a search parameter there is no request and the result is null.
        val searchParam = this.searchParam ?: return null
        val orderReq = OrderReq()
        // The filter's type and value come straight from the search parameter.
        orderReq.addFilter(searchParam.type, searchParam.value)
        return loadOrders(orderReq, refresh, extData)
    }
}
