/*
 * Callbacks for the home page data flow, covering full loads, refresh start and end, automatic
 * refresh, child data updates and failures. Only onRefreshStart and onAutoRefresh must be
 * implemented; the rest default to no-ops.
 */
package seller.home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import androidx.collection.ArrayMap as ParamMap

interface HomeDataListener {
    fun onDataLoaded(
        data: JSONObject,
        childDatas: ParamMap<String, JSONObject>,
        autoRefreshChildApiMaps: ParamMap<String, ChildApi>
    ) {
    }

    fun onHomeDataReady(homeData: JSONObject, data: JSONObject) {
    }

    fun onRefreshStart()

    fun onRefreshEnd() {
    }

    fun onAutoRefresh(data: JSONObject)

    fun onChildDataUpdated(data: JSONObject) {
    }

    fun onFail(message: String?) {
    }
}
