/*
 * Shows account rows from dataList, plus a trailing footer row while allLoaded is false. The
 * adapter holds the selected user id and the current memberSeq. updateState changes them and
 * passes the affected ids to notifyUsersChanged, which finds the matching rows and sends change
 * events carrying UserLoadState through a lazily built BatchingListUpdateCallback, flushed at the
 * end of each call. setAllLoaded adds or removes the footer and re-binds every row with a
 * DeleteModeState payload. Each method first offers the call to the static hook and skips its own
 * body when the hook takes it.
 */
package com.bralelix.seller.user.impl.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.BatchingListUpdateCallback
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.seller.user.service.pojo.AccountItem
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter
import app.state.DeleteModeState
import app.state.UserLoadState

@SuppressLint("NotifyDataSetChanged")
class UserHistoryAccountAdapterV2(
    private val listener: AccountActionListener
) : LoadMoreAdapter<AccountItem>() {
    companion object {
        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * 0 means nothing is selected; notifyUsersChanged ignores 0, so clearing the selection
     * refreshes only the previously selected row.
     */
    private var selectedUserId: Long = 0L
    private var allLoaded = false
    /**
     * Read once at construction, 0 when there is no login info; after that only updateState
     * changes it.
     */
    private var currentMemberSeq: Long = UserManager.loginInfo?.memberSeq ?: 0L

    /**
     * Built on first use without locking, so it is meant for a single thread; the last event it
     * receives is held until dispatchLastEvent.
     */
    private val listUpdateCallback2 = lazy(LazyThreadSafetyMode.NONE) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-231380345")) {
            return@lazy (surgeon?.`surgeon$dispatch`("-231380345", arrayOf<Any?>(this)) as BatchingListUpdateCallback)
        }
        BatchingListUpdateCallback(AdapterListUpdateCallback(this@UserHistoryAccountAdapterV2))
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AccountItem> {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-634796377")) {
            return (surgeon?.`surgeon$dispatch`("-634796377", arrayOf<Any?>(this, parent, viewType)) as BaseViewHolder<AccountItem>)
        }
        // Type 1 from getItemViewType is the footer; any other type gets an account row.
        return if (viewType == 1) FooterViewHolder(parent, listener) else AccountViewHolder(parent, listener)
    }

    fun getSelectedUserId(): Long {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1020331821")) {
            return (surgeon?.`surgeon$dispatch`("-1020331821", arrayOf<Any?>(this)) as Long)
        }
        return selectedUserId
    }

    fun getListUpdateCallback(): BatchingListUpdateCallback {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "590314015")) {
            return (surgeon?.`surgeon$dispatch`("590314015", arrayOf<Any?>(this)) as BatchingListUpdateCallback)
        }
        return listUpdateCallback2.value
    }

    fun getCurrentMemberSeq(): Long {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1723448636")) {
            return (surgeon?.`surgeon$dispatch`("1723448636", arrayOf<Any?>(this)) as Long)
        }
        return currentMemberSeq
    }

    fun isAllLoaded(): Boolean {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-821286761")) {
            return (surgeon?.`surgeon$dispatch`("-821286761", arrayOf<Any?>(this)) as Boolean)
        }
        return allLoaded
    }

    fun setAllLoaded(value: Boolean) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1913956165")) {
            surgeon?.`surgeon$dispatch`("1913956165", arrayOf<Any?>(this, value))
            return
        }
        // Returning on no change keeps the footer from being removed or inserted twice.
        if (value == allLoaded) {
            return
        }
        // old is the row count before the change, which is also the footer's position.
        val old = dataList.size
        allLoaded = value
        // Example: with 4 accounts, setting true re-binds rows 0 to 3 with DeleteModeState(true)
        // and removes the footer at 4; setting false re-binds them and inserts it back at 4.
        if (value) {
            notifyItemRangeChanged(0, old, DeleteModeState(true))
            notifyItemRemoved(old)
        } else {
            notifyItemRangeChanged(0, old, DeleteModeState(false))
            notifyItemInserted(old)
        }
    }

    /**
     * state 0 marks [userId] as selected, 1 makes it the current account and clears the selection,
     * 2 clears the selection.
     */
    fun updateState(
        state: Int,
        userId: Long
    ) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-607472963")) {
            surgeon?.`surgeon$dispatch`("-607472963", arrayOf<Any?>(this, state, userId))
            return
        }
        when (state) {
            // Example: selected 5, then updateState(0, 7) refreshes rows 5 and 7; calling it again
            // with 7 does nothing.
            0 -> if (selectedUserId != userId) {
                val old = selectedUserId
                selectedUserId = userId
                notifyUsersChanged(old, selectedUserId)
            }

            1 -> {
                // The chosen account was the selected one, so its row and the old current row are
                // refreshed, e.g. selected 7 and current 3 give updates for 3 and 7.
                if (selectedUserId == userId) {
                    selectedUserId = 0L
                    val old = currentMemberSeq
                    currentMemberSeq = userId
                    notifyUsersChanged(old, currentMemberSeq)
                } else {
                    val old1 = selectedUserId
                    selectedUserId = 0L
                    val old2 = currentMemberSeq
                    currentMemberSeq = userId
                    // Example: selected 5, current 3, updateState(1, 9) refreshes rows 5, 3 and 9.
                    notifyUsersChanged(old1, old2, currentMemberSeq)
                }
            }

            // userId plays no part here; only the old selected row is refreshed.
            2 -> if (selectedUserId != 0L) {
                val old = selectedUserId
                selectedUserId = 0L
                notifyUsersChanged(old)
            }
        }
    }

    fun notifyUsersChanged(vararg userIds: Long) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-741013779")) {
            surgeon?.`surgeon$dispatch`("-741013779", arrayOf<Any?>(this, userIds))
            return
        }
        // The set drops 0 and duplicate ids, so when several rows share a userId only the first
        // one is refreshed.
        val users = HashSet<Long>(userIds.size)
        userIds.forEach {
            if (it != 0L) {
                users.add(it)
            }
        }
        // All ids were 0, so nothing is sent and nothing needs flushing.
        if (users.isEmpty()) {
            return
        }
        var start = 0
        val count = dataList.size
        while (start < count) {
            val item = dataList[start]
            // remove both tests for and consumes the id, which lets the loop stop once every id
            // has been found.
            if (users.remove(item.userId)) {
                // The payload holds the state after the change, the current memberSeq and the
                // selected id, and is the same for every row.
                getListUpdateCallback().onChanged(start, 1, UserLoadState(currentMemberSeq, selectedUserId))
            }
            if (users.isEmpty()) {
                break
            }
            start += 1
        }
        // Sends the event still held by the batching callback, and runs even when no row matched.
        getListUpdateCallback().dispatchLastEvent()
    }

    override fun getItemCount(): Int {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2128956040")) {
            return (surgeon?.`surgeon$dispatch`("-2128956040", arrayOf<Any?>(this)) as Int)
        }
        // While not all are loaded, the footer adds one position, e.g. 4 accounts give 5 items.
        return if (allLoaded) dataList.size else dataList.size + 1
    }

    // 0 is an account row, 1 is the footer row
    override fun getItemViewType(position: Int): Int {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1552927713")) {
            return (surgeon?.`surgeon$dispatch`("-1552927713", arrayOf<Any?>(this, position)) as Int)
        }
        // The only position past dataList is dataList.size, which is the footer.
        return if (position < dataList.size) {
            0
        } else {
            1
        }
    }
}
