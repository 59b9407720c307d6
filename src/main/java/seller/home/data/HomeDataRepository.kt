/*
 * Contract for loading the home page: the main index request, the per-site cache read and write,
 * the diagnosis flag and single child API requests. Each fetch returns a lazy Single, while saving
 * starts at once and returns its Disposable.
 */
package seller.home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import io.reactivex.disposables.Disposable
import io.reactivex.Single as CombinedTask
import androidx.collection.ArrayMap as ParamMap

interface HomeDataRepository {
    fun fetchHomeData(map: Map<String, String>): CombinedTask<Triple<JSONObject, ParamMap<String, ChildApi>, ParamMap<String, ChildApi>>>

    fun fetchSiteData(params: Map<String, String>): CombinedTask<Pair<JSONObject, ParamMap<String, JSONObject>>>

    fun fetchDiagnosis(params: Map<String, String>): CombinedTask<Boolean>

    fun saveHomeData(params: Map<String, String>, data: JSONObject): Disposable

    fun fetchChildData(childApi: ChildApi): CombinedTask<JSONObject>
}
