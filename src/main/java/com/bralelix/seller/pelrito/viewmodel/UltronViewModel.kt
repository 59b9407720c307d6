/*
 * Holds the page state built from an UltronData result, split into header, body and footer floor
 * lists, along with a network state and a cache of keyed live data channels. Subclasses supply
 * fetchData and createParser. reload disposes any earlier request, sets the state to running and
 * starts a new fetch. onDataLoaded and onLoadFailed publish either the filtered floors or an
 * error. displayedItems tracks every floor currently published, so those floors can be cleared on
 * the next load or when the view model ends.
 */
package com.bralelix.seller.pelrito.viewmodel

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.event.consume.TaggedConsumable
import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.arch.NetworkState
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import app.list.model.ResultViewModel
import app.callback2.RefreshCallback
import app.floor3.UltronData
import app.floor3.UltronDataBuilder
import app.floor3.UltronFloorViewModel
import app.floor3.getComponentName
import app.floor4.BaseFloorItem
import app.floor4.Floor
import app.floor4.FloorListSource
import app.state2.NativeStateItem
import pagecontext.ErrorIcons
import androidx.collection.ArrayMap as ParamMap

abstract class UltronViewModel(application: Application
) : ResultViewModel(application),
    FloorListSource {
    /**
     * Holds the current fetch. reload disposes it before starting a new one, so only the latest
     * request stays live.
     */
    @JvmField
    var disposable: Disposable? = null

    /**
     * Scans the extend-block map for an entry whose extend block is named
     * "seller_app_oml_pagination" and returns that block. Returns null when the map is missing or
     * nothing matches.
     */
    fun findPaginationComponent(): IDMComponent? {
        val componentMap = dmContext.getExtendBlockComponentMap() ?: return null;
        return componentMap.values.firstOrNull { component ->
            getComponentName(component.extendBlock) == "seller_app_oml_pagination"
        }?.extendBlock
    }

    /**
     * Gives the position within the current body list of the floor that wraps this component.
     * Returns -1 when the list is unset or no floor matches.
     */
    fun indexOfFloor(component: IDMComponent): Int {
        return mainFloors.value?.indexOfFirst {
            it is UltronFloorViewModel && it.component == component
        } ?: -1
    }

    // The pagination floor is kept out of the body list
    protected open fun shouldShowFloor(floorViewModel: UltronFloorViewModel): Boolean {
        // A status of 0 hides the floor too. For example, a floor named "x" with status 1 is
        // shown.
        if (floorViewModel.component.status == 0
            || floorViewModel.floorName == "seller_app_oml_pagination") {
            return false
        }
        return true
    }

    /**
     * The footer filter, kept separate from the header filter so each can be overridden on its
     * own.
     */
    protected open fun isFloorReady(floorViewModel: UltronFloorViewModel): Boolean {
        return floorViewModel.component.status != 0
    }


    /**
     * The header filter; its default is the same status check as the footer's.
     */
    protected open fun isFloorLoaded(floorViewModel: UltronFloorViewModel): Boolean {
        return floorViewModel.component.status != 0
    }

    @JvmField
    val dmContext = DMContext(true, application)

    @JvmField
    val templateLiveData = MutableLiveData<List<DXTemplateItem>>()

    /**
     * Holds the filtered header list, which getFloors exposes.
     */
    @JvmField
    val visibleFloors = MutableLiveData<List<Floor>>()

    /**
     * Holds the body list, which getLoadedFloors exposes and indexOfFloor searches.
     */
    @JvmField
    val mainFloors = MutableLiveData<List<Floor>>()

    /**
     * Holds the footer list, which getPreloadFloors exposes.
     */
    @JvmField
    val footerFloors = MutableLiveData<List<Floor>>()

    @JvmField
    val stateLiveData = MutableLiveData<NetworkState>()
    /**
     * Channels keyed by name, built on first use and kept for the life of the view model.
     */
    private val mMtopLiveDatas by lazy(LazyThreadSafetyMode.NONE) {
        ParamMap<String, MutableLiveData<*>>()
    }

    /**
     * "mtop_dialog" always gets a MediatorLiveData. Every other key goes through newLiveData,
     * which subclasses may override per key.
     */
    private fun createLiveData(key: String): MutableLiveData<*> {
        when (key) {
            "mtop_dialog" -> {
                return MediatorLiveData<JSONObject>()
            }
            else -> {
                return newLiveData(key);
            }
        }
    }

    protected open fun newLiveData(key: String): MutableLiveData<*> = MutableLiveData<Any>()

    /**
     * The callback hears of the error first. On a refresh with no body floors yet, a single error
     * state item showing the error icon and message becomes the whole body. In any other case the
     * current lists stay unchanged.
     */
    protected open fun onLoadFailed(refresh: Boolean, extData: Any?, message: String?) {
        dispatchError(extData, refresh, message)
        if (refresh) {
            if (mainFloors.value.isNullOrEmpty()) {
                val stateItem = NativeStateItem(StateData(true).apply {
                    icon = getErrorIcon()
                    hint = message
                })
                // Tracked so that the next successful load clears it along with the rest.
                displayedItems.add(stateItem)
                mainFloors.value = listOf(stateItem)
            }
        }
    }

    protected open fun onDataLoaded(data: UltronData, refresh: Boolean, extData: Any?) {
        dispatchData(extData, refresh, data)
        // Each previously shown BaseFloorItem gets onCleared before it drops out of tracking.
        displayedItems.forEach {
            if (it is BaseFloorItem) {
                it.onCleared()
            }
        }
        displayedItems.clear()
        templateLiveData.value = data.toTemplateItems();
        val visibleFloors = data.headerList.filter { isFloorLoaded(it) }
        val mainFloors: MutableList<Floor> = data.bodyList.filter { shouldShowFloor(it) }.toMutableList()
        val footerFloors = data.footerList.filter { isFloorReady(it) }
        // The hook receives the still-mutable body list, so any floors it adds are tracked and
        // published like the rest.
        if (mainFloors.isEmpty()) {
            onEmptyFloorList(mainFloors)
        }

        displayedItems.addAll(visibleFloors)
        displayedItems.addAll(mainFloors)
        displayedItems.addAll(footerFloors)
        // These use setValue, so onDataLoaded must run on the main thread.
        this.visibleFloors.value = visibleFloors
        this.mainFloors.value = mainFloors
        this.footerFloors.value = footerFloors

    }

    /**
     * The cast to TaggedConsumable<JSONObject> is unchecked, so values posted on "mtop_dialog"
     * must have that type.
     */
    fun getDialogLiveData(): LiveData<TaggedConsumable<JSONObject>> {
        return getLiveData("mtop_dialog")
    }


    @DrawableRes
    protected fun getErrorIcon() = ErrorIcons.ERROR_ICON

    @JvmField
    val displayedItems = mutableListOf<Floor>()

    fun getTemplateLiveData(): LiveData<List<DXTemplateItem>> = templateLiveData


    /**
     * Always reloads with null extData, so no RefreshCallback is told of the result.
     */
    final override fun refresh() {
        reload(null);
    }

    override fun getState(): LiveData<NetworkState> {
        return stateLiveData
    }

    /**
     * Returns the header list, not the body list.
     */
    override fun getFloors(): LiveData<List<Floor>> {
        return visibleFloors;
    }

    override fun getPreloadFloors(): LiveData<List<Floor>> {
        return footerFloors;
    }

    /**
     * The order matters: the old request is disposed, the state shows running, and then the
     * refresh fetch starts.
     */
    protected open fun reload(extData: Any?) {
        disposable?.dispose()
        stateLiveData.value = NetworkState.running();
        disposable = fetchData(true, extData);
    }

    /**
     * Only a RefreshCallback is notified; any other extData is ignored.
     */
    protected open fun dispatchError(extData: Any?, refresh: Boolean, message: String?) {
        if (extData is RefreshCallback) {
            extData.onMessage(refresh, message);
        }
    }

    protected open fun dispatchData(extData: Any?, refresh: Boolean, data: Any?) {
        if (extData is RefreshCallback) {
            extData.onData(refresh, data);
        }
    }

    protected abstract fun fetchData(refresh: Boolean, extData: Any?): Disposable?


    protected abstract fun createParser(dmContext: DMContext): UltronDataBuilder

    /**
     * The default sends nothing and returns null; subclasses supply the request.
     */
    open fun sendAction(action: String, requestData: Map<String, Any>?,
                                  component: IDMComponent, extData: Any?,
                                  refresh: Boolean, delayTime: Long): Disposable? {
        return null
    }

    protected open fun mtopRequestData(
        key: String?,
        path: String, requestData: Map<String, Any>?, type: Type?, extData: Any? = null,
        reload: Boolean =
            false, delayReloadTime: Long =
            0L
    ): Disposable? {
        return null;
    }

    @JvmOverloads
    protected open fun prepareAsyncRequest(action: String, component: IDMComponent,
                                           requestData: Map<String, Any>? = null, extRequestData: Map<String, String>? = null) {

    }

    protected open fun onEmptyFloorList(bodyList: MutableList<Floor>) {

    }

    /**
     * Clears the tracked floors the same way a new load does.
     */
    override fun onCleared() {
        super.onCleared()
        displayedItems.forEach {
            if (it is BaseFloorItem) {
                it.onCleared()
            }
        }
        displayedItems.clear()
    }


    /**
     * Built on first access rather than in the constructor, so createParser runs after the
     * subclass is fully initialized.
     */
    val parser: UltronDataBuilder by lazy {
        createParser(dmContext)
    }


    fun <T> getLiveData(key: String): LiveData<T> {
        return getOrCreateLiveData(key);
    }

    /**
     * The first call for a key creates and stores the channel, and later calls return that same
     * instance whatever T is. A mismatched T only throws ClassCastException when a value is used.
     */
    protected fun <T> getOrCreateLiveData(key: String): MutableLiveData<T> {
        val liveDatas = mMtopLiveDatas
        var value = liveDatas.get(key)
        if (value == null) {
            value = createLiveData(key)
            liveDatas.put(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        return value as MutableLiveData<T>
    }

    protected open fun scheduleRefresh(
        refresh: Boolean,
        extData: Any?,
        delay: Long
    ): Disposable? {
        return null;
    }

    /**
     * Routes through mtopRequestData with the dialog key, no response type, no reload and zero
     * delay. Whether anything is sent depends on the subclass override.
     */
    @JvmOverloads
    fun sendMtopRequest(
        url: String,
        requestData: Map<String, Any>? = null,
        extData: Any? = null
    ): Disposable? {
        return mtopRequestData(
            "mtop_dialog",
            url,
            requestData,
            null,
            extData,
            false,
            0L
        )
    }

    /**
     * Exposes the body list.
     */
    override fun getLoadedFloors(): LiveData<List<Floor>> = mainFloors


    companion object

}
