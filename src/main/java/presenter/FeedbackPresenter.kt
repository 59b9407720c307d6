/*
 * Sends feedback text through the repository and exposes its state as LiveData: loading, then
 * loaded or the failure's message.
 */
package presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.arch.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import repository.FeedbackRepository

/** Sends a feedback text; its state goes from loading to loaded or failed. */
class FeedbackPresenter(private val repository: FeedbackRepository) {
    private val state = MutableLiveData<Resource<Any?>>()

    fun stateData(): LiveData<Resource<Any?>> = state

    fun submitFeedback(content: String) {
        state.value = Resource.loading()
        // Results move to the main thread because the LiveData value setter must run there;
        // submitFeedback itself must be called on the main thread too.
        repository.submitFeedback(content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state.value = Resource.loaded() },
                { state.value = Resource.error(it.message, null, null) })
    }
}
