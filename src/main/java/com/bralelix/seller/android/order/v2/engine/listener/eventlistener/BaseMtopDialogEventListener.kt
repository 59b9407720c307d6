/*
 * Handles "mtopDialog" events in two stages. First, onEvent asks the view model for a request to
 * the event's url and passes the event along. Second, the observer registered in init waits for a
 * successful result on the view model's dialog live data. It takes the event back from the
 * result's tag, parses the result's "data" into DialogData<T> using the subclass's
 * resolveDataType, and hands it to handleDialogData. The observation is bound to the given
 * lifecycle owner.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import androidx.lifecycle.LifecycleOwner
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import kotlin.jvm.JvmField

abstract class BaseMtopDialogEventListener<T>(owner: LifecycleOwner, @JvmField val viewModel: OrderDetailViewModel)
    :EventTypeListener(MTOP_DIALOG) {
    /**
     * Holds the latest request, so a new event can cancel the previous one.
     */
    var pendingRequest: Disposable? = null

    abstract fun resolveDataType(dialogType: String?): Type

    init {
        viewModel.getDialogLiveData().observe(owner) {
            if (it.isSuccess()) {
                try {
                    val event = (it.tag as DXEventInfo?) ?: return@observe
                    // Clearing the tag means a result delivered again finds no event and is
                    // skipped, so the handler runs once per request.
                    it.tag = null

                    val data = it.value.getJSONObject("data") ?: return@observe

                    val type = it.value.getString("type")
                    // The "type" string from the response, possibly null, picks the payload class.
                    val dataType = resolveDataType(type)
                    val model = Gson().fromJson<DialogData<T>>(data.toString(), TypeToken.getParameterized(
                        DialogData::class.java, dataType).type)
                    handleDialogData(event, type, model ?: return@observe)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    abstract fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<T>): Boolean

    override fun onEvent(event: DXEventInfo): Boolean {
        // Dropping the earlier subscription keeps only the newest request's result relevant.
        pendingRequest?.dispose()

        val fields = event.event.fields

        val requestData = fields.getJSONObject("requestData")
        val url = fields.getString("url")
        // With no url, no request is sent, but the event is still reported as true.
        if(url.isNullOrEmpty()) {
            return true
        }
        pendingRequest = viewModel.mtopDialogAction(url, requestData, true, event)
        return true
    }
}
