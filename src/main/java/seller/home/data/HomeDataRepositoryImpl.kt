/*
 * Builds each home data request, wraps it in a Single through BusinessResultSingle and maps the
 * raw result into the shape HomeDataRepository declares. The site cache read and write are keyed
 * by the "site" parameter and run on the IO scheduler. Only fetchSiteData also switches delivery
 * to the main thread; the network fetches leave threading to their subscribers.
 */
package seller.home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import com.bralelix.android.seller.home.data.bean.DataResponse
import app.api.request.TypedRequest
import app.error.BusinessResultSingle
import app.mtop2.ApiRequest
import app.mtop2.MerchantIndexRequest
import home.data.CacheWriter
import home.data.CachedWidgetReader
import home.data.ChildDataMapFunction
import home.data.ResponseDataUnwrapper
import home.data.WidgetApiSplitter
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.Single as CombinedTask
import androidx.collection.ArrayMap as ParamMap
import io.reactivex.schedulers.Schedulers as IoScheduler
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler

class HomeDataRepositoryImpl : HomeDataRepository {

    override fun fetchHomeData(map: Map<String, String>): CombinedTask<Triple<JSONObject, ParamMap<String, ChildApi>, ParamMap<String, ChildApi>>> {
        val request = MerchantIndexRequest().apply { addParams3(map) }
        // WidgetApiSplitter turns the index response into the triple of page JSON and two ChildApi
        // maps.
        return CombinedTask.create(BusinessResultSingle(request)).map(WidgetApiSplitter())
    }

    override fun fetchSiteData(params: Map<String, String>): CombinedTask<Pair<JSONObject, ParamMap<String, JSONObject>>> {
        // A missing "site" parameter becomes an empty string, so the cache read still runs with
        // that key; results arrive on the main thread.
        return CombinedTask.just(params["site"] ?: "").map(CachedWidgetReader())
            .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
    }

    override fun fetchDiagnosis(params: Map<String, String>): CombinedTask<Boolean> {
        // Builds the runtime type DataResponse<Boolean> using the boxed Boolean, because a generic
        // type argument cannot be a primitive; ResponseDataUnwrapper then pulls the Boolean out of
        // the response.
        val typeToken = com.google.gson.reflect.TypeToken.getParameterized(
            DataResponse::class.java, Boolean::class.javaObjectType
        ).type
        val request = TypedRequest<DataResponse<Boolean>>(
            "mtop.global.merchant.newindex.app.index.businessDiagnosis.ignore", typeToken, false
        ).addStringParams(params)
        return CombinedTask.create(BusinessResultSingle(request)).map(ResponseDataUnwrapper())
    }

    override fun saveHomeData(params: Map<String, String>, data: JSONObject): Disposable {
        // Fire-and-forget write: subscribing starts it on the IO scheduler at once, both the
        // result and any error are dropped by empty consumers, and the returned Disposable only
        // lets the caller cancel it.
        return CombinedTask.just((params["site"] ?: "") to data)
            .map(CacheWriter())
            .subscribeOn(IoScheduler.io())
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
    }

    override fun fetchChildData(childApi: ChildApi): CombinedTask<JSONObject> {
        val request = ApiRequest(childApi.api).also {
            // Request parameters are added only when the child API carries any.
            childApi.params?.let { params -> it.addParams2(params) }
        }
        return CombinedTask.create(BusinessResultSingle(request)).map(ChildDataMapFunction())
    }
}
