/*
 * Backs a seller messaging screen where AI customer service is switched off (with optional
 * feedback), switched on, and given working hours. Each action calls postSuccess() before its
 * request and finish() in every success and failure callback. Results are reported through toasts,
 * through AiHeadManager's shared singleton, or by posting a TaggedConsumable to a LiveData.
 * closeAi and saveAiStatus share saveDisposable, so starting either one disposes whatever save is
 * still pending from the other. Subscriptions are also added to the inherited disposables so they
 * end with the ViewModel.
 */
package com.bralelix.android.seller.message.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.account.UserSession
import app.error.KeyedSingleObserver
import app.event.consume.ConsumableLiveData
import app.event.consume.TaggedConsumable
import app.list.model.ResultViewModel
import app.res.ResourceIdsSecondary
import com.bralelix.android.seller.message.data.model.AiFeedback
import com.bralelix.android.seller.message.data.model.req.CustomTimeReq
import com.bralelix.android.seller.message.data.model.req.SaveAiStatusReq
import com.bralelix.android.seller.message.data.model.req.SubmitFeedbackReq
import com.bralelix.android.seller.message.data.model.resp.AiCloseReason
import com.bralelix.android.seller.message.data.model.resp.AiResp
import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp
import com.bralelix.android.seller.message.data.model.resp.SubmitFeedbackResp
import com.bralelix.android.seller.message.data.repository.AiCustomerRepository
import com.bralelix.android.seller.message.messagebiz.views.aihead.AiHeadManager
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.bralelix.service.task.task.BusinessResult
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmOverloads
import java.util.Locale
import java.util.TimeZone
import io.reactivex.Single as HSingle

/**
 * Requests go through the repository singleton; callers observe results via the two getters or
 * pass Runnables that run on success.
 */
class FragmentMessageViewModel(application : Application) : ResultViewModel(application) {
    //AI关闭原因的网络请求
    private var closeReasonDisposable : Disposable? = null
    //保存AI状态网络请求
    private var saveDisposable : Disposable ? = null

    /**
     * One shared repository instance, not created per ViewModel.
     */
    private val repository : AiCustomerRepository = AiCustomerRepository.instance

    /**
     * Only saveAiStatus posts here, and only when the server asks for the agreement to be signed.
     */
    private val saveStatusLiveData = ConsumableLiveData<TaggedConsumable<SaveAiStatusResp>>()
    private val closeReasonsLiveData = ConsumableLiveData<TaggedConsumable<AiCloseReason>>()

    fun getSaveStatus(): LiveData<TaggedConsumable<SaveAiStatusResp>> = saveStatusLiveData

    fun getCloseReasons(): LiveData<TaggedConsumable<AiCloseReason>> = closeReasonsLiveData

    /**
     * Loads the reasons offered for switching the AI off and posts them to closeReasonsLiveData; a
     * failure only shows the server message.
     */
    fun loadCloseReasons() {
        postSuccess()

        // Disposing the earlier request means only the most recent call can deliver a result, so
        // repeated taps never post stale reasons.
        closeReasonDisposable?.dispose();
        closeReasonDisposable = repository.fetchCloseReason()
            .subscribeWith(object: KeyedSingleObserver<AiCloseReason>() {
                override fun onSuccess(t: AiCloseReason) {
                    super.onSuccess(t)
                    finish()
                    // finish() runs before the value is posted, so observers see the data after
                    // the loading call has been closed.
                    closeReasonsLiveData.postValue(TaggedConsumable.ofValue(t))

                }

                override fun onFailure(e: Throwable, code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
                    finish()
                    showToast(message)
                }

            })
            .addTo(disposables)
    }

    /**
     * Switches the AI off: with feedback, it submits the feedback first and then saves the off
     * status; without feedback, it saves the off status directly.
     */
    fun closeAi(feedback : AiFeedback?, content : String? , runnable: Runnable) {
        postSuccess()

        // The same disposable as saveAiStatus, so closing cancels a pending open request and the
        // other way round.
        saveDisposable?.dispose()

        var single : HSingle<SaveAiStatusResp>? = null

        if(feedback != null) {
            val req = SubmitFeedbackReq().apply {
                module = "ai_switch"
                type = "setting"
                userType = UserSession.getPageSize()
                feedbackCode = listOf(feedback?.feedbackCode ?: "")
                // Feedback items without a text area send their preset content; items with one
                // send the text the user typed.
                feedbackContent = if(!feedback.showTextarea) feedback?.feedbackContent else content
            }

            // a failed feedback submission still goes on to switch the AI off
            single = repository.submitFeedback(req).onErrorReturnItem(SubmitFeedbackResp()).flatMap {
                // The feedback response is ignored; only the result of saveAiStatus reaches the
                // observer.
                it -> repository.saveAiStatus(SaveAiStatusReq(false));
            }
        } else {
            single = repository.saveAiStatus(SaveAiStatusReq(false))
        }

        // Whichever chain was built above is subscribed here, so both branches share the same
        // toast and callback handling.
        saveDisposable = single
            .subscribeWith(object: KeyedSingleObserver<SaveAiStatusResp>() {
                override fun onFailure(
                    e: Throwable,
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    // A non-zero customMessage is used as a string resource id; any other
                    // failure goes to the default handling.
                    if (e is ApiLocalException && e.customMessage != 0) {
                        finish()
                        showToastRes(e.customMessage)
                        return
                    }
                    finish()
                    // When there is neither a local resource id nor a server message, the generic
                    // close-failed text is shown.
                    if (message.isNullOrEmpty()) {
                        showToastRes(ResourceIdsSecondary.aiCloseFailed)
                    } else {
                        showToast(message)
                    }
                }

                override fun onSuccess(t: SaveAiStatusResp) {
                    super.onSuccess(t)
                    finish()
                    // The header switch is set to false and the runnable runs only when the server
                    // reports success; otherwise neither happens.
                    if (t.success) {
                        AiHeadManager.getInstance().saveOpened(false)
                        showToastRes(ResourceIdsSecondary.aiCloseSuccess)
                        runnable.run()
                    } else {
                        showToastRes(ResourceIdsSecondary.aiCloseFailed)
                    }
                }
            })
            .addTo(disposables)
    }

    @JvmOverloads
    fun saveAiStatus(agreement : Boolean = false , runnable : Runnable? = null) {
        postSuccess()

        saveDisposable?.dispose();
        // Asks to switch the AI on (true here, false in closeAi) with agreement passed through,
        // and always requests all-day hours.
        val req = SaveAiStatusReq(true, agreement).apply {
            customType = TimeType.ALL_DAY
        }
        saveDisposable = repository.saveAiStatus(req)
            .subscribeWith(object : KeyedSingleObserver<SaveAiStatusResp>() {
                override fun onFailure(
                    e: Throwable,
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    finish()
                    showToast(message)
                }

                override fun onSuccess(t: SaveAiStatusResp) {
                    super.onSuccess(t)
                    finish()
                    // The agreement check comes before the success check. A response that needs
                    // signing runs the runnable and is posted for observers, skipping the header
                    // update and the success toast.
                    if (t.needSignAgreement) {
                        runnable?.run()
                        saveStatusLiveData.postValue(TaggedConsumable.ofValue(t))
                    } else if (!t.success) {
                        showToastRes(ResourceIdsSecondary.aiOpenFailed)
                    } else {
                        runnable?.run()
                        // Only a successful open, with no agreement pending, marks the header as
                        // opened.
                        AiHeadManager.getInstance().setOpened(true);
                        showToastRes(ResourceIdsSecondary.aiOpenSuccess)
                    }
                }
            })
            .addTo(disposables)
    }

    /**
     * Sends a working-hours request; on success it copies the same type, time zone and slots into
     * AiHeadManager and then runs cb. Its disposable is not stored in a field, so a second call
     * does not cancel the first.
     */
    private fun saveCustomTime(timeReq : CustomTimeReq, cb : Runnable) {
        postSuccess()
        repository.saveCustomTime(timeReq).subscribeWith(object: KeyedSingleObserver<AiResp>() {
            override fun onFailure(
                e: Throwable,
                code: Int,
                errorCode: String?,
                message: String?,
                response: BusinessResult?
            ) {
                finish();
                showToast(message);
            }

            override fun onSuccess(t: AiResp) {
                super.onSuccess(t);
                finish();
                if (!t.success) {
                    showToastRes(ResourceIdsSecondary.customTimeFailed);
                } else {
                    // The header takes the values from the request, not from the response, and
                    // only after the server reports success.
                    AiHeadManager.getInstance().updateSettings(
                        timeReq.customType,
                        timeReq.customTimezone,
                        timeReq.timeslots
                    );
                    showToastRes(ResourceIdsSecondary.customTimeSuccess);
                    cb.run();
                }
            }
        })?.addTo(disposables);
    }

    /**
     * Builds one time slot from (hour, minute) pairs, e.g. start (9, 5) and end (18, 30) become
     * "09:05" and "18:30", tagged with the caller's time-zone id.
     */
    fun saveTimeSlots(timeZone : TimeZone, startTime : Pair<Int, Int>, endTime : Pair<Int, Int>, runnable : Runnable) {
        val timeReq = CustomTimeReq(TimeType.TIME_SLOTS, timeZone.id)
        timeReq.addTimeSlot(String.format(
            Locale.getDefault(),
            "%02d:%02d",
            startTime.first,
            startTime.second), String.format(
            Locale.getDefault(), "%02d:%02d",
            endTime.first, endTime.second
        ))

        saveCustomTime(timeReq, runnable);
    }

    fun saveAllDay(runnable: Runnable) {
        // Unlike saveTimeSlots, the time zone here is the device default rather than one chosen by
        // the caller.
        saveCustomTime(CustomTimeReq(TimeType.ALL_DAY, TimeZone.getDefault().id), runnable);
    }
}
