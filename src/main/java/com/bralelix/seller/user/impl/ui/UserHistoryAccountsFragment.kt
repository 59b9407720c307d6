/*
 * Shows saved accounts in a bottom sheet list and sizes the sheet's peek height to the number of
 * entries. The host must call setHistoryManager and setListener. The list loads from the
 * HistoryManager when the view is created and reloads after an account is selected. Clicks go
 * straight to the host listener, but a selection is first added to the history before the host
 * hears of it. When the fragment starts, it posts a peek-height update that reads the adapter's
 * item count after layout.
 */
package com.bralelix.seller.user.impl.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import appcontext.AppContextHolder
import platform.seller.kit.android.base.util.DensityUtil
import com.bralelix.seller.user.impl.ui.adapter.HistoryAdapter
import com.bralelix.seller.user.impl.ui.adapter.HistoryItemCallback
import com.bralelix.seller.user.service.pojo.HistoryItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.HistoryFragmentBinding
import com.bralelix.seller.user.impl.utils.HistoryManager

class UserHistoryAccountsFragment : BottomSheetDialogFragment() {
    private var binding: HistoryFragmentBinding? = null
    /**
     * Adapter callbacks go through this object so history can update before the host is told; it
     * reads listener and historyManager only when invoked, so setting them later still takes
     * effect.
     */
    private val itemListener: HistoryItemCallback = object : HistoryItemCallback {
        override fun onItemClick(item: HistoryItem) {
            listener?.onItemClick(item)
        }

        override fun onAccountSelected(item: HistoryItem) {
            // With no HistoryManager, a selection is ignored entirely, including the host
            // notification.
            historyManager?.let {
                it.addItem(item)
                refreshHistory()
                // 通知外部
                listener?.onAccountSelected(item)
            }
        }
    }
    private var listener: HistoryItemCallback? = null
    private var historyAdapter: HistoryAdapter? = null

    private var historyManager: HistoryManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding is null, so any later binding!! use throws.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val parent = view!!
        // Posting waits until the sheet is laid out and the view has a parent that carries the
        // BottomSheetBehavior.
        parent.post {
            adjustPeekHeight(parent,this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyAdapter = HistoryAdapter(itemListener)
        binding!!.recyclerView.adapter = historyAdapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        refreshHistory()
    }

    fun refreshHistory() {
        // Needs historyAdapter from onViewCreated; with no HistoryManager or a null history, the
        // list stays as it was.
        historyManager?.loadHistory()?.let { historyAdapter!!.setItems(it) }
    }

    fun setListener(listener: HistoryItemCallback) {
        this.listener = listener
    }

    fun setHistoryManager(historyManager: HistoryManager) {
        this.historyManager = historyManager
    }

    private fun calculatePeekHeight(size: Int): Int {
        // todo 根据屏幕大小适配,每个item 75dp
        val dp = if (size >= 3) 300f else if (size == 2) 225f else 150f
        return DensityUtil.dp2px(AppContextHolder.getContext(), dp)
    }

    companion object {
        private fun adjustPeekHeight(view: View, fragment: UserHistoryAccountsFragment) {
            ((view.parent as View).layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
                if (it is BottomSheetBehavior<*>) {
                    it.setPeekHeight(fragment.calculatePeekHeight(fragment.historyAdapter!!.itemCount))
                }
            }
        }
    }
}
