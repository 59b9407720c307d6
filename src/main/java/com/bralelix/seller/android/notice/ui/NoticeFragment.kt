/*
 * Drives the notice centre's screen from a NoticeViewModel that holds the selected category,
 * sub-category, read filter and paged list, and publishes them through LiveData. The fragment
 * loads the menu itself through NoticeRequests and keeps it in categories. Tab taps and list
 * events go into the view model, and its observers redraw the tabs, the list and the single
 * stateView. That view shows loading, failure and empty messages alike, so whichever observer
 * writes to it last decides what it says. The menu is loaded again after "mark all as read"
 * succeeds, to refresh the unread counts.
 */
package com.bralelix.seller.android.notice.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.notice.tracking.NoticeEventTracker
import com.alibaba.aliexpress.uikit.model.State
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.notice.pojo.NoticeHeaderItem
import com.bralelix.seller.android.notice.pojo.NoticeListResult
import com.bralelix.seller.android.notice.pojo.NoticeMenuResult
import com.bralelix.seller.android.notice.ui.adapter.NoticeListAdapter
import com.bralelix.seller.android.notice.ui.tab.tab2.UITabLayout
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabTitle
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabsData
import com.bralelix.seller.android.notice.ui.view.MRecyclerView
import com.bralelix.service.nav.Nav
import notice.NoticeRequests
import notice2.NoticeViewModel
import seller.notice.NoticeCallback

/**
 * The notice centre: the categories of the notice menu as tabs, the selected category's
 * sub-categories as tabs with their unread counts, and the sub-category's notices, paged as the
 * list scrolls. Its arguments pick the category: "categoryId", else "autoCategory" (the first
 * category and sub-category with unread notices), else the first.
 */
class NoticeFragment : Fragment(), NoticeListAdapter.Listener {

    /**
     * Hands the bundle over as the fragment's arguments, where showMenu reads "categoryId" and
     * "autoCategory".
     */
    class Factory {
        fun create(bundle: Bundle): NoticeFragment {
            val fragment = NoticeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }

    private lateinit var viewModel: NoticeViewModel
    private lateinit var categoryTabs: UITabLayout
    private lateinit var subCategoryTabs: UITabLayout
    private lateinit var list: MRecyclerView
    private lateinit var stateView: TextView
    private val adapter = NoticeListAdapter(this)
    private val requests = NoticeRequests()
    private var categories: List<NoticeMenuResult.Category> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(NoticeViewModel::class.java)
        categoryTabs = view.findViewById(R.id.notice_category_tabs)
        subCategoryTabs = view.findViewById(R.id.notice_sub_category_tabs)
        stateView = view.findViewById(R.id.notice_state)
        list = view.findViewById(R.id.notice_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // The list asks for the next page as it scrolls near its end; noticeListData then turns
        // paging off once hasMore is false.
        list.setLoadListener { viewModel.loadNextPage() }

        categoryTabs.onTabSelectedListener = UITabLayout.OnTabSelectedListener { position, _ ->
            viewModel.setCategory(categories[position])
            viewModel.selectSubCategoryByIndex(0)
            markSelectedSubCategory()
        }
        subCategoryTabs.onTabSelectedListener = UITabLayout.OnTabSelectedListener { position, _ ->
            viewModel.selectSubCategoryByIndex(position)
        }
        stateView.setOnClickListener {
            // An empty unread list goes back to all notices; a failed one loads again.
            if (viewModel.getOnlyUnread() && viewModel.isListEmpty) viewModel.setOnlyUnread(false) else viewModel.reloadCurrent()
        }

        viewModel.categoryLiveData.observe(viewLifecycleOwner) { showSubCategories(it) }
        viewModel.listState.observe(viewLifecycleOwner) { showState(it) }
        // The list data destructures as (unused, hasMore, items); the empty message depends on
        // whether the unread filter is on.
        viewModel.noticeListData.observe(viewLifecycleOwner) { (_, hasMore, items) ->
            adapter.setItems(items)
            list.setEnableLoadMore(hasMore)
            if (viewModel.isListEmpty) {
                stateView.setText(if (viewModel.getOnlyUnread()) R.string.notice_empty_unread else R.string.notice_empty)
                stateView.visibility = View.VISIBLE
            } else {
                stateView.visibility = View.GONE
            }
        }
        viewModel.markAllReadResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                // False keeps the category already shown rather than picking one from the
                // arguments again.
                loadMenu(false)
                // The list is reloaded here only while it shows all notices.
                if (!viewModel.getOnlyUnread()) viewModel.reloadCurrent()
            } else {
                // The result's name, when present, is shown as the failure text.
                Toast.makeText(context, result.name ?: getString(R.string.notice_mark_all_read_failed), Toast.LENGTH_SHORT).show()
            }
        }
        // Only a fresh start picks the category from the arguments. After recreation the view
        // model still holds the earlier choice, and showMenu keeps it.
        loadMenu(savedInstanceState == null)
    }

    /** Loads the notice menu; the first load also picks the category and its notices. */
    private fun loadMenu(selectCategory: Boolean) {
        requests.fetchNoticeMenu(object : NoticeCallback<NoticeMenuResult> {
            override fun onSuccess(data: NoticeMenuResult) {
                // The answer can arrive after the fragment's view is gone; it is then dropped so
                // no detached view is touched.
                if (view == null) return
                // A missing menu becomes an empty list, which showMenu reports as "no notices".
                categories = data.result?.category ?: emptyList()
                showMenu(selectCategory)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                if (view == null) return
                stateView.text = errorMsg ?: getString(R.string.notice_load_failed)
                stateView.visibility = View.VISIBLE
            }
        })
    }

    private fun showMenu(selectCategory: Boolean) {
        val args = arguments ?: Bundle()
        val autoCategory = args.getBoolean("autoCategory", false)
        // Reloads keep the view model's current category; the first load goes by the "categoryId"
        // argument.
        val current = if (selectCategory) null else viewModel.categoryId.takeIf { it.isNotEmpty() }
        val wanted = current ?: args.getString("categoryId")
        var index = categories.indexOfFirst { it.categoryId == wanted }
        if (index < 0 && autoCategory) {
            // Unread counts come as text; null or non-numeric counts as 0. For example, with
            // categories A ("0") and B ("3") and no matching id, index becomes 1.
            index = categories.indexOfFirst { (it.unreadCount?.toIntOrNull() ?: 0) > 0 }
        }
        if (index < 0) index = 0
        // The tabs are set before the empty check so an empty menu also clears the old tabs.
        categoryTabs.setTabs(UITabsData().apply {
            list = categories.map { UITabTitle(it.categoryName ?: "", it.categoryName ?: "", unReadCount = it.unreadCount, categoryId = it.categoryId) }
        })
        if (categories.isEmpty()) {
            stateView.setText(R.string.notice_empty)
            stateView.visibility = View.VISIBLE
            return
        }
        categoryTabs.selectTab(index)
        viewModel.setCategory(categories[index])
        if (selectCategory) {
            // Only the first load chooses a sub-category: the first with unread notices under
            // "autoCategory", else the first one.
            if (autoCategory) viewModel.selectFirstUnread() else viewModel.selectSubCategoryByIndex(0)
            markSelectedSubCategory()
        }
    }

    private fun showSubCategories(category: NoticeMenuResult.Category?) {
        // A null category gives an empty tab row.
        val subCategories = category?.subCategory ?: emptyList()
        subCategoryTabs.setTabs(UITabsData().apply {
            list = subCategories.map {
                UITabTitle(it.subCategoryName ?: "", it.subCategoryName ?: "", unReadCount = it.unreadCount,
                    categoryId = category?.categoryId, subCategoryId = it.subCategoryId)
            }
        })
        markSelectedSubCategory()
    }

    private fun markSelectedSubCategory() {
        // Looks up the view model's sub-category in the current category. When it is not found the
        // index is -1, which clears every tab's selection without scrolling.
        subCategoryTabs.selectTab(viewModel.categoryLiveData.value?.subCategory
            ?.indexOfFirst { it.subCategoryId == viewModel.subCategoryId } ?: -1)
    }

    private fun showState(state: State) {
        when {
            state.isLoading -> {
                stateView.setText(R.string.notice_loading)
                stateView.visibility = View.VISIBLE
            }
            state.isFailure -> {
                stateView.text = state.exception.message ?: getString(R.string.notice_load_failed)
                stateView.visibility = View.VISIBLE
            }
            else -> stateView.visibility = View.GONE
        }
    }

    override fun onFilterClick(header: NoticeHeaderItem, onlyUnread: Boolean) {
        // The header's filter flag changes only when the view model reports true for the change,
        // so the highlighted filter follows the view model.
        if (viewModel.setOnlyUnread(onlyUnread)) {
            header.onlyUnread = onlyUnread
        }
    }

    override fun onMarkAllReadClick() {
        val subCategory = viewModel.getCurrentSubCategory()
        // Reports whether the current sub-category has unread notices, reading its count as in
        // showMenu.
        NoticeEventTracker.trackMarkAllReadClick((subCategory?.unreadCount?.toIntOrNull() ?: 0) > 0)
        NoticeEventTracker.trackMarkAllReadExposure()
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.notice_mark_all_read_confirm)
            .setPositiveButton(R.string.notice_mark_all_read) { _, _ ->
                NoticeEventTracker.trackMarkAllReadConfirmClick()
                // The outcome comes back through markAllReadResult, observed in onViewCreated.
                viewModel.markAllRead()
            }
            .setNegativeButton(R.string.notice_cancel) { _, _ -> NoticeEventTracker.trackMarkAllReadCancelClick() }
            .show()
    }

    override fun onNoticeClick(position: Int, notice: NoticeListResult.NoticeContentItem) {
        // Notices without a link do nothing when tapped.
        if (!TextUtils.isEmpty(notice.href)) {
            Nav.from(context).navigate(notice.href)
        }
    }
}
