/*
 * Loads the business-type tabs and publishes them wrapped in a TaggedConsumable. Separately, it
 * keeps a map of tab code and status pairs. A failed load shows its message and replaces the tab
 * value only when no successful one exists yet.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.consume.TaggedConsumable
import app.list.model.ResultViewModel
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.data.model.resp.TabResp
import com.bralelix.seller.product.data.repository.ProductRepository
import callback.RequestCallback
import io.reactivex.disposables.Disposable
import androidx.collection.ArrayMap as ParamMap

class TabViewModel(application: Application) : ResultViewModel(application) {

    val repository = ProductRepository.instance
    private val tabLiveData = MutableLiveData<TaggedConsumable<TabResp.Model>>()
    /**
     * Created lazily by putTab and keyed by code and status joined with an underscore. For
     * example, putTab("A", "1") stores the pair under "A_1", and a second put with the same two
     * values overwrites it.
     */
    var tabPairs: ParamMap<String, Pair<String, String>>? = null

    fun loadTabs(): Disposable {
        showLoading()
        return repository.getBusinessType().subscribeWith(object : RequestCallback<TabResp.Model>() {
            override fun onSuccess(model: TabResp.Model) {
                finish()
                tabLiveData.value = TaggedConsumable.ofValue(model)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                finish()
                message?.let { showInfo(it) }
                val v = tabLiveData.value
                if (v == null || !v.isSuccess) { //如果tab已经有数据了，就忽略错误信息，保持显示原来的信息 only show toast here
                    tabLiveData.value = TaggedConsumable.createWithName(message)
                }
            }
        }).addTo(disposables)
    }

    fun getTabLiveData(): LiveData<TaggedConsumable<TabResp.Model>> {
        return tabLiveData
    }

    fun getTabItems(): List<TabItem>? {
        // Null before any value has been posted.
        return tabLiveData.value?.value?.busModelInfo
    }

    fun putTab(tabCode: String, status: String) {
        if (tabPairs == null) {
            tabPairs = ParamMap()
        }
        tabPairs!![tabCode + "_" + status] = Pair(tabCode, status)
    }

    fun removeTab(tabCode: String, status: String): Pair<String, String>? {
        // Returns null when the map was never created or holds no such key.
        return tabPairs?.remove("${tabCode}_${status}")
    }

}
