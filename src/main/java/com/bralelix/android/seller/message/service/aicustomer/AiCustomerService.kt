package com.bralelix.android.seller.message.service.aicustomer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The AI customer service's state for the message tab: read, observed, switched and timed.
 */
interface AiCustomerService {
    fun refresh()

    fun getAiCustomer(): AiCustomer

    fun loadCustomTime()

    fun observe(owner: LifecycleOwner, observer: Observer<AiCustomer>)

    fun observeForever(observer: Observer<AiCustomer>)

    fun removeObserver(observer: Observer<AiCustomer>)

    fun saveOpened(status: Boolean)

    fun setOpened(status: Boolean)

    fun updateSettings(timeType: TimeType, timeZoneId: String?, timeSlots: List<TimeSlot>?)
}
