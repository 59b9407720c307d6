package com.bralelix.android.seller.message.presenter

import android.util.Log
import com.bralelix.android.seller.message.data.model.resp.AiCustomTime
import com.bralelix.android.seller.message.data.repository.AiCustomerRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

/**
 * Loads the AI customer service's state from the server for its view: the switch with the time
 * settings (refresh), or the time settings alone (loadCustomTime). The view gets them on the main
 * thread; a failed load leaves the view as it was.
 */
class AiCustomerManagerPresenter(private val view: AiCustomerView) {

    interface AiCustomerView {
        fun showStatus(status: Boolean, time: AiCustomTime)

        fun showTime(time: AiCustomTime)
    }

    private val repository = AiCustomerRepository.instance
    private val disposables = CompositeDisposable()

    fun refresh() {
        disposables.add(
            Single.zip(repository.fetchAiStatus(), repository.fetchAiTime(),
                BiFunction<Boolean, AiCustomTime, Pair<Boolean, AiCustomTime>> { status, time -> status to time })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showStatus(it.first, it.second) }, { Log.w(TAG, "AI status not loaded", it) })
        )
    }

    fun loadCustomTime() {
        disposables.add(
            repository.fetchAiTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showTime(it) }, { Log.w(TAG, "AI time not loaded", it) })
        )
    }

    private companion object {
        const val TAG = "AiCustomerPresenter"
    }
}
