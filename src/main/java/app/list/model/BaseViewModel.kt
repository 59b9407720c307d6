/*
 * A base Android view model that collects Rx subscriptions in one CompositeDisposable, disposed
 * when the model is cleared, and resolves strings and shows toasts through the application
 * context.
 */
package app.list.model

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.bralelix.common.util.ToastUtil
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Subclasses add their Rx subscriptions here; after onCleared disposes it, any disposable
     * added later is disposed at once.
     */
    @JvmField
    val disposables = CompositeDisposable()

    /** The application, the context that the view model's work may keep. */
    fun getContext(): Application = getApplication()

    override fun onCleared() {
        super.onCleared()
        // 清除 vm 内所有未被消费的后台任务
        disposables.dispose()
    }

    fun getString2(@StringRes resId: Int): String {
        return getApplication<Application>().getString(resId)
    }

    open fun showToast(retMsg: String?) {
        ToastUtil.showText(getApplication(), retMsg)
    }

    open fun showToastRes(@StringRes retMsgId :Int){
        ToastUtil.showResource(getApplication(), retMsgId)
    }
}
