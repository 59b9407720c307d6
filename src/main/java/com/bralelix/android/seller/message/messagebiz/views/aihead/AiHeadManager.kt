/*
 * Keeps one process-wide AiCustomer state (on/off flag, time type, time zone, time slots) in a
 * LiveData and mirrors it into private SharedPreferences. Construction restores that state from
 * preferences, or wipes them and publishes an empty state when the last save is more than a week
 * old. Presenter callbacks (showStatus, showTime) flow through updateAiCustomer, while local edits
 * go through saveOpened and updateSettings. Every preference write stamps save_time, so the weekly
 * expiry counts from the latest save. Observers must be registered and removed on the main thread.
 */
package com.bralelix.android.seller.message.messagebiz.views.aihead

import com.bralelix.android.seller.message.service.aicustomer.AiCustomer
import com.bralelix.android.seller.message.service.aicustomer.AiCustomerService
import android.content.Context
import android.os.Looper
import androidx.annotation.MainThread
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import appcontext.AppContextHolder
import com.bralelix.android.seller.message.data.model.resp.AiCustomTime
import com.bralelix.android.seller.message.presenter.AiCustomerManagerPresenter
import com.bralelix.android.seller.message.service.aicustomer.TimeSlot
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TimeZone

public class AiHeadManager private constructor() : AiCustomerService, AiCustomerManagerPresenter.AiCustomerView {
    private val preferences = AppContextHolder.getContext().getSharedPreferences("ai_customer_sp", Context.MODE_PRIVATE)
    private val liveData = MutableLiveData<AiCustomer>()

    /**
     * Fallback used whenever liveData has no value yet: disabled, ALL_DAY, the device default zone
     * and no slots.
     */
    private val emptyAiCustomer = AiCustomer(false, TimeType.ALL_DAY, TimeZone.getDefault(), arrayListOf())
    private val presenter = AiCustomerManagerPresenter(this)
    private val gson = Gson()

    init {
        // 检查缓存是否超过一周
        val lastSaveTime = preferences.getLong("save_time", 0)
        val currentTime = System.currentTimeMillis()
        val oneWeekMillis = 7 * 24 * 60 * 60 * 1000L
        
        // A save_time of 0 means nothing was ever saved, so it never expires. Example: a save 8
        // days ago gives 691,200,000 ms, which exceeds 604,800,000, so all keys are cleared.
        if (lastSaveTime > 0 && currentTime - lastSaveTime > oneWeekMillis) {
            // 缓存超过一周，清理所有缓存并使用 emptyAiCustomer
            preferences.edit {
                clear()
            }
            // init runs on whichever thread first calls getInstance. Off the main thread postValue
            // delivers the value later, and until then getAiCustomer returns the empty fallback.
            if (isMainThread()) {
                liveData.value = emptyAiCustomer
            } else {
                liveData.postValue(emptyAiCustomer)
            }
        } else {
            val opened = preferences.getBoolean("opened", false)
            val timeTypeOrdinal = preferences.getInt("time_type", 0)
            // A stored ordinal outside the current TimeType range falls back to ALL_DAY instead of
            // throwing.
            val timeType = TimeType.values().getOrNull(timeTypeOrdinal) ?: TimeType.ALL_DAY
            val timeZoneId = preferences.getString("time_zone", null)
            // A missing or empty zone id gives a null time zone here, not the device default that
            // emptyAiCustomer uses.
            val timeZone = runCatching { timeZoneId?.takeIf { it.isNotEmpty() } ?.let { TimeZone.getTimeZone(it) } }.getOrNull()
            val timeSlotsJson = preferences.getString("time_slots", null)
            val timeSlotsType = TypeToken.getParameterized(
                MutableList::class.java,
                TimeSlot::class.java
            ).type
            // Missing, empty or unparsable JSON all end as an empty mutable list.
            val timeSlots = runCatching {
                timeSlotsJson?.takeIf { it.isNotEmpty() }?.let {
                    gson.fromJson<MutableList<TimeSlot>>(it, timeSlotsType)
                }
            }.getOrNull() ?: arrayListOf()
            if (isMainThread()) {
                liveData.value = AiCustomer(opened, timeType, timeZone, timeSlots)
            } else {
                liveData.postValue(AiCustomer(opened, timeType, timeZone, timeSlots))
            }
        }
    }

    override fun refresh() {
        presenter.refresh()
    }

    override fun showStatus(status: Boolean, time: AiCustomTime) {
        updateAiCustomer(status, time)
    }

    override fun showTime(time: AiCustomTime) {
        // Only the time settings come from the server here, so the current opened flag is kept.
        updateAiCustomer(getAiCustomer().opened, time)
    }

    override fun getAiCustomer(): AiCustomer = liveData.value ?: emptyAiCustomer

    @MainThread
    public fun updateAiCustomer(status: Boolean, time: AiCustomTime) {
        // When the value is unchanged it skips both the preference write and the LiveData
        // notification. A null customType never equals an enum name, so such input always
        // proceeds.
        val oldAiCustomer = liveData.value ?: emptyAiCustomer

        // 如果新状态和旧状态相同，并且时间设置都相同，则不更新
        if (oldAiCustomer.opened == status && 
            oldAiCustomer.timeType.name == time.customType &&
            oldAiCustomer.timeZone?.id == time.customTimezone &&
            isSameTimeSlots(oldAiCustomer.timeSlots, time.timeSlotList)) {
            return
        }

        // An unknown or null customType becomes ALL_DAY.
        val timeType = time.customType?.let { 
            runCatching { TimeType.valueOf(it) }.getOrNull() 
        } ?: TimeType.ALL_DAY
        val timeZone = time.customTimezone?.takeIf { it.isNotEmpty() }?.let { 
            runCatching { TimeZone.getTimeZone(it) }.getOrNull() 
        }
        val timeSlots = time.timeSlotList ?: arrayListOf()
        val newAiCustomer = AiCustomer(status, timeType, timeZone, timeSlots)
        // The raw customTimezone string is stored, not the resolved zone, so the next construction
        // resolves it again.
        saveSettings(status, timeType, time.customTimezone, time.timeSlotList)
        // setValue works only on the main thread, which is why this method and the callbacks that
        // reach it need the main thread.
        liveData.value = newAiCustomer
    }

    override fun loadCustomTime() {
        presenter.loadCustomTime()
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<AiCustomer>) {
        // Checked explicitly so that a wrong-thread call fails with this message.
        if (!isMainThread()) {
            throw IllegalStateException("Must call registerObserver on main thread")
        }
        liveData.observe(owner, observer)
    }

    @MainThread
    override fun observeForever(observer: Observer<AiCustomer>) {
        if (!isMainThread()) {
            throw IllegalStateException("Must call registerObserver on main thread")
        }
        liveData.observeForever(observer)
    }

    override fun saveOpened(status: Boolean) {
        val oldAiCustomer = liveData.value ?: emptyAiCustomer
        preferences.edit {
            putLong("save_time", System.currentTimeMillis())
            putBoolean("opened", status)
        }
        // Replaces only the flag and reuses the other fields. Because it uses setValue, it must
        // run on the main thread.
        liveData.value = AiCustomer(status, oldAiCustomer.timeType, oldAiCustomer.timeZone, oldAiCustomer.timeSlots)
    }

    override fun setOpened(status: Boolean) {
        // Persists the flag locally first. The presenter's later callback then reconciles the
        // state through showStatus or showTime.
        saveOpened(status)
        loadCustomTime()
    }

    /**
     * Unlike saveSettings, this does not write opened. The in-memory flag is carried over from the
     * current value.
     */
    override fun updateSettings(timeType: TimeType, timeZoneId: String?, timeSlots: List<TimeSlot>?) {
        val oldAiCustomer = liveData.value ?: emptyAiCustomer
        preferences.edit {
            putLong("save_time", System.currentTimeMillis())
            putInt("time_type", timeType.ordinal)
            if (timeZoneId.isNullOrEmpty()) {
                remove("time_zone")
            } else {
                putString("time_zone", timeZoneId)
            }
            // Gson writes an empty list as "[]", so only a null list removes the key.
            val slotsJson = timeSlots?.let { gson.toJson(it) }
            if (slotsJson.isNullOrEmpty()) {
                remove("time_slots")
            } else {
                putString("time_slots", slotsJson)
            }
        }
        val resolvedZone = timeZoneId?.takeIf { it.isNotEmpty() }?.let {
            runCatching { TimeZone.getTimeZone(it) }.getOrNull()
        }
        liveData.value = AiCustomer(
            oldAiCustomer.opened,
            timeType,
            resolvedZone,
            timeSlots ?: arrayListOf()
        )
    }

    /**
     * Null and empty lists count as equal. Slots are compared by position on start and end only,
     * so [(9,12),(14,18)] and [(14,18),(9,12)] differ.
     */
    private fun isSameTimeSlots(slots1: List<TimeSlot>?, slots2: List<TimeSlot>?): Boolean {
        val size1 = slots1?.size ?: 0
        val size2 = slots2?.size ?: 0
        if (size1 != size2) return false
        if (size1 == 0) return true
        
        for (i in 0 until size1) {
            val slot1 = slots1?.get(i)
            val slot2 = slots2?.get(i)
            if (slot1?.start != slot2?.start || slot1?.end != slot2?.end) {
                return false
            }
        }
        return true
    }

    @MainThread
    override fun removeObserver(observer: Observer<AiCustomer>) {
        if (!isMainThread()) {
            throw IllegalStateException("Must call unregisterObserver on main thread")
        }
        liveData.removeObserver(observer)
    }

    /**
     * Writes every field in one edit transaction but leaves liveData untouched. Callers must
     * publish the new value themselves.
     */
    public fun saveSettings(opened: Boolean, timeType: TimeType, timeZoneId: String?, timeSlots: List<TimeSlot>?) {
        preferences.edit {
            putLong("save_time", System.currentTimeMillis())
            putBoolean("opened", opened)
            putInt("time_type", timeType.ordinal)
            if (timeZoneId.isNullOrEmpty()) {
                remove("time_zone")
            } else {
                putString("time_zone", timeZoneId)
            }
            val slotsJson = timeSlots?.let { gson.toJson(it) }
            if (slotsJson.isNullOrEmpty()) {
                remove("time_slots")
            } else {
                putString("time_slots", slotsJson)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance() = AiHeadManagerHolder.getInstance()

        /**
         * True only when the current thread is the same object as the main looper's thread.
         */
        public fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()
    }

    // Holds the single shared instance
    private object AiHeadManagerHolder {
        /**
         * Created on first access to the holder, which is the first getInstance call. JVM class
         * initialization guarantees a single instance.
         */
        @JvmField
        val instance = AiHeadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
