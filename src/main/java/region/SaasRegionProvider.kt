/*
 * Resolves API routes the same way as the default provider, but picks the region from the device's
 * country code and fills its tables from remote config. release() seeds the maps from
 * RegionRouter's built-in tables, overlays values stored in two SharedPreferences files, and adds
 * an interceptor to GlobalContext. reset() starts an Rx chain that waits for the first update of
 * the region namespace and saves it. It then parses that update's DomainNamespaceList into
 * namespace names, listens to each one and saves domain updates too. Saved values reach the maps
 * only through release(), so the order of calls decides what a lookup sees.
 */
package region

import android.content.Context
import android.text.TextUtils
import appcontext.AppContextHolder
import com.alibaba.fastjson.JSON
import com.bralelix.framework.manager.CountryManager
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog
import io.reactivex.functions.Consumer as ValueConsumer
import io.reactivex.functions.Function as ValueMapper
import network.GlobalContext
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.ObservableOnSubscribe as EmitterSource
import io.reactivex.Observable as EventStream
import io.reactivex.ObservableEmitter as RxEmitter
import io.reactivex.schedulers.Schedulers as SchedulerProvider

object SaasRegionProvider : RegionResolver {

    private val disposables: CompositeDisposable
    private val endpointCache: ConcurrentHashMap<String, String>
    private val regionByCountry: ConcurrentHashMap<String, String>
    private var lastResolvedRegion: String? = null

    override fun resolveRegion(
        apiName: String?,
        apiVersion: String?,
        forceRegion: String?
    ): RegionRouter.ApiRoute? {
        // Cached entries are '$'-separated fields; the first one is always present.
        val fields: Array<String>? = if (TextUtils.isEmpty(apiName)) {
            null
        } else {
            val region =
                if (!TextUtils.isEmpty(forceRegion)) forceRegion!!.lowercase(Locale.ENGLISH) else getRegionForCountry()
            try {
                TextUtils.split(
                    this.endpointCache[buildCacheKey(apiName!!, apiVersion, region)],
                    "\\$"
                )
            } catch (e: Exception) {
                null
            }
        }

        // Unlike the default provider, no fourth field is checked, so every non-empty entry yields
        // a route.
        return if (fields == null || fields.isEmpty()) {
            null
        } else {
            RegionRouter.ApiRoute(
                fields[0],
                if (fields.size > 1) fields[1] else null,
                if (fields.size > 2) fields[2] else null
            )
        }
    }

    private fun buildCacheKey(apiName: String, apiVersion: String?, region: String): String {
        return "" + region + '$' + apiName.lowercase(Locale.ENGLISH) + '$' +
                (if (TextUtils.isEmpty(apiVersion)) "" else apiVersion)
    }

    override fun getForceRegion(): String? {
        return this.buildRegionInfo().region
    }

    private fun getCountryCode(): String {
        return CountryManager.getInstance().currentCountryCode.lowercase(Locale.ENGLISH)
    }

    override fun reset() {
        // The source completes after its first update, so each call handles one update; observeOn
        // moves the parsing, preference writes and listener registration onto the io scheduler.
        this.disposables.add(EventStream.create(ConfigUpdateSource).observeOn(SchedulerProvider.io()).map(DomainListParser).subscribe(
            DomainListRegistrar,
            ErrorLogger
        ))
    }

    override fun release() {
        // Defaults go in first, so values saved from earlier remote updates overwrite them for the
        // same keys.
        this.loadDefaultRegions()
        this.loadCachedRegions()
        val context = GlobalContext.getInstance()
        context.addInterceptor(OceanRegionInterceptor())
    }

    private fun loadDefaultRegions() {
        this.regionByCountry.putAll(RegionRouter.countryRegions)
        this.endpointCache.putAll(RegionRouter.apiHostMap)
    }

    private fun loadCachedRegions() {
        var stored = AppContextHolder.getContext().getSharedPreferences(
            "saas_service_account_region",
            0
        ).all
        // Preference values may be of any type; toString turns each one into the string the maps
        // hold.
        val regions = stored.mapValues { (_, value) -> value.toString() }
        this.regionByCountry.putAll(regions)
        stored = AppContextHolder.getContext().getSharedPreferences(
            "saas_service_account_domain",
            0
        ).all

        val endpoints = stored.mapValues { (_, value) -> value.toString() }
        this.endpointCache.putAll(endpoints)
    }

    private fun buildRegionInfo(): RegionRouter.RegionConfig {
        return RegionRouter.RegionConfig(this.getRegionForCountry(), getCountryCode())
    }

    /**
     * Example: country "DE" becomes "de"; if regionByCountry has no non-empty value for "de", the
     * result is "aeg". lastResolvedRegion keeps the last lookup, null included.
     */
    private fun getRegionForCountry(): String {
        if (TextUtils.isEmpty(getCountryCode())) {
            return "aeg"
        } else {
            var result = "aeg"
            val countryCode = getCountryCode()
            this.lastResolvedRegion = this.regionByCountry[countryCode]
            if (!TextUtils.isEmpty(this.lastResolvedRegion)) {
                result = this.lastResolvedRegion!!
            }
            return result
        }
    }

    init {
        this.disposables = CompositeDisposable()
        this.endpointCache = ConcurrentHashMap<String, String>()
        this.regionByCountry = ConcurrentHashMap<String, String>()
    }

    /**
     * Logs the error message; once an error reaches this consumer, the chain has ended.
     */
    private object ErrorLogger : ValueConsumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            TLog.loge("ASAL", t.message)
        }
    }

    private object DomainListParser : ValueMapper<String, Array<String>> {
        /**
         * The emitted string is ignored. It reads the region namespace again, saving it with
         * lowercased keys and values, and parses its DomainNamespaceList entry as a JSON array of
         * namespace names.
         */
        override fun apply(s: String): Array<String> {
            return JSON.parseArray(
                fetchConfigs("saas_service_account_region", "saas_service_account_region", true)
                    .get("DomainNamespaceList")
            ).toArray(arrayOf("saas_service_account_domain")) as Array<String>
        }
    }

    private object ConfigUpdateSource : EmitterSource<String> {
        override fun subscribe(emitter: RxEmitter<String>) {
            val namespaces = arrayOf("saas_service_account_region")
            val listener = RegionConfigListener(emitter)
            // Unregistering on cancel means the listener is removed once the chain completes or is
            // disposed.
            emitter.setCancellable {
                OrangeConfig.getInstance().unregisterListener(namespaces, listener)
            }
            OrangeConfig.getInstance().registerListener(
                namespaces,
                listener,
                true
            )
        }

        class RegionConfigListener(private val emitter: RxEmitter<String>) : OConfigListener {
            override fun onConfigUpdate(namespace: String, config: Map<String, String>) {
                // Completing right after the first value ends the stream and triggers the
                // cancellable above.
                emitter.onNext("saas_service_account_region")
                emitter.onComplete()
            }

        }
    }

    private object DomainListRegistrar : ValueConsumer<Array<String>> {
        @Throws(Exception::class)
        override fun accept(keys: Array<String>) {
            OrangeConfig.getInstance().registerListener(
                keys,
                DomainConfigListener,
                true
            )
        }

        private object DomainConfigListener : OConfigListener {
            /**
             * Saves the updated namespace to the domain preferences under lowercased keys, keeping
             * the values as they are.
             */
            override fun onConfigUpdate(namespace: String, config: MutableMap<String?, String?>?) {
                fetchConfigs(namespace, "saas_service_account_domain")
            }

        }
    }

    /**
     * Lowercased keys match the lowercased country codes and API names used in lookups. A null
     * config writes nothing and gives an empty map, while a non-null config is returned with its
     * keys in their original case. apply() writes to disk asynchronously.
     */
    private fun fetchConfigs(
        target: String,
        spKey: String,
        lowCaseValue: Boolean = false
    ): Map<String, String> {
        val result =
            OrangeConfig.getInstance().getConfigs(target)
        if (result != null) {
            val editor =
                AppContextHolder.getContext().getSharedPreferences(spKey, Context.MODE_PRIVATE).edit()
            for ((k, v) in result) {
                editor.putString(
                    k.lowercase(Locale.ENGLISH), if (lowCaseValue) {
                        v.lowercase(Locale.ENGLISH)
                    } else {
                        v
                    }
                )
            }
            editor.apply()
            return result
        } else {
            return emptyMap()
        }
    }
}
