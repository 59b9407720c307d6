/*
 * Callback for one child request out of a batch that shares one countdown. Each success or failure
 * settles the child's data, reports it through onChildLoaded, then decrements the shared counter;
 * the callback whose decrement reaches zero calls onAllLoaded.
 */
package seller.home.data

import app.error.CloseableSingleObserver as BaseBusinessCallback
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.task.task.BusinessResult
import androidx.collection.ArrayMap as ParamMap
import java.util.concurrent.atomic.AtomicInteger

abstract class ChildDataCallback(
    val mCount: AtomicInteger,
    val mWidgetKey: String,
    val mChildDatas: ParamMap<String, JSONObject>
) : BaseBusinessCallback<JSONObject>() {

    override fun onSuccess(data: JSONObject) {
        // Prefers the response's "data" object and falls back to the cached entry for this widget
        // key; only when both are missing is the child reported as failed, with empty data.
        val jsonData = data.getJSONObject("data") ?: mChildDatas[mWidgetKey]
        if (jsonData == null) onChildLoaded(false, emptyData())
        else onChildLoaded(true, jsonData)
        // Example: with mCount starting at 3, the third completion to arrive, success or failure,
        // is the only one that calls onAllLoaded.
        if (mCount.decrementAndGet() == 0) onAllLoaded()
    }

    override fun onFailure(e: Throwable, code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        // A failed request still counts as success when cached data exists for this widget key.
        val childData = mChildDatas[mWidgetKey]
        if (childData == null) onChildLoaded(false, emptyData())
        else onChildLoaded(true, childData)
        if (mCount.decrementAndGet() == 0) onAllLoaded()
    }

    abstract fun onChildLoaded(success: Boolean, data: JSONObject)
    abstract fun onAllLoaded()

    fun emptyData() = JSONObject()
}
