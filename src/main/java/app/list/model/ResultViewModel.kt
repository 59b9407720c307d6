/*
 * Extends the base view model with two LiveData channels: resultLiveData carries screen-state
 * values (true, false, a visibility event or a closeable event), and eventLiveData carries
 * ToastMessage events. Every write uses postValue, so it may come from any thread. Toast calls go
 * to the event channel when it has an active observer and are otherwise shown directly.
 */
package app.list.model

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.consume.ConsumableLiveData
import app.event.consume.ToastMessage
import app.event.consume.WeakStateObserver
import java.io.Closeable

open class ResultViewModel(application: Application) : BaseViewModel(application) {
    @JvmField
    val resultLiveData = MutableLiveData<Any>()

    @JvmField
    val eventLiveData: MutableLiveData<ToastMessage> = ConsumableLiveData<ToastMessage>()

    open val eventLiveDataPublic: LiveData<ToastMessage>
        get() = eventLiveData

    open val resultLiveDataPublic: LiveData<Any>
        get() = resultLiveData

    open fun showInfoRes(@StringRes resId: Int) {
        eventLiveData.postValue(ToastMessage(resId))
    }

    open fun showInfo(info: String?) {
        eventLiveData.postValue(ToastMessage(info))
    }

    // 交给订阅方处理吧
    open fun postEvent(event: ToastMessage) {
        eventLiveData.postValue(event)
    }

    open fun finish() = finishWithParent(false)

    /**
     * Passing true posts VisibilityEvent(true); false posts plain false, which is the same value
     * hideLoading posts.
     */
    open fun finishWithParent(parent: Boolean) {
        if (parent) {
            resultLiveData.postValue(WeakStateObserver.VisibilityEvent(true))
        } else {
            resultLiveData.postValue(false)
        }
    }

    /**
     * Tells the screen's state observer to show its loading state.
     */
    open fun showLoading() {
        resultLiveData.postValue(true)
    }

    /**
     * Tells the screen's state observer to hide its loading state.
     */
    open fun hideLoading() {
        resultLiveData.postValue(false)
    }

    /**
     * This posts true, the same value as showLoading, so an observer of resultLiveData cannot tell
     * the two apart.
     */
    open fun postSuccess() {
        resultLiveData.postValue(true)
    }

    /**
     * The closeable is wrapped in a CloseableEvent for the observer; this method does not close
     * it.
     */
    open fun postCloseable(closeable: Closeable) {
        resultLiveData.postValue(WeakStateObserver.CloseableEvent(closeable))
    }

    /**
     * When eventLiveData.hasActiveObservers() is true, the message goes out as a ToastMessage event. Otherwise it
     * is toasted directly.
     */
    override fun showToast(retMsg: String?) {
        if (eventLiveData.hasActiveObservers()
        ) {
            showInfo(retMsg)
        } else {
            super.showToast(retMsg)
        }
    }

    /**
     * This uses the same routing as showToast, but for a string resource id.
     */
    override fun showToastRes(retMsgId: Int) {
        if (eventLiveData.hasActiveObservers()) {
            showInfoRes(retMsgId)
        } else {
            super.showToastRes(retMsgId)
        }
    }
}
