package notice2

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import seller.notice.NoticeCallback
import com.alibaba.aliexpress.uikit.model.State
import com.alibaba.aliexpress.uikit.model.createFailure
import com.alibaba.aliexpress.uikit.model.createLoading
import com.alibaba.taffy.bus.EventMode
import com.bralelix.seller.android.notice.pojo.MenuRefreshEvent
import com.bralelix.seller.android.notice.pojo.NoticeFilter
import com.bralelix.seller.android.notice.pojo.NoticeHeaderItem
import com.bralelix.seller.android.notice.pojo.NoticeItem
import com.bralelix.seller.android.notice.pojo.NoticeListResult
import com.bralelix.seller.android.notice.pojo.NoticeMakeAllReadResult
import com.bralelix.seller.android.notice.pojo.NoticeMenuResult
import com.bralelix.seller.android.notice.pojo.ReadNoticeFilter
import app.event.consume.ConsumableLiveData
import app.event.consume.TaggedConsumable
import eventbus.EventBus
import notice.NoticeRequests
import app.resids.NoticeFilterType

class NoticeViewModel(application: Application) : AndroidViewModel(application) {
    // Incremented per request; responses from superseded requests are ignored
    private var loadSequence: Int = 0

    private var onlyUnread: Boolean = false
    private var loading: Boolean = false;

    val categoryLiveData: MutableLiveData<NoticeMenuResult.Category> = MutableLiveData()
    val markAllReadResult: ConsumableLiveData<TaggedConsumable<Boolean>> = ConsumableLiveData()

    val listState: MutableLiveData<State> = MutableLiveData()
    val noticeListData: MutableLiveData<Triple<Boolean, Boolean, List<NoticeItem>>> = MutableLiveData()

    private val noticeItems: ArrayList<NoticeItem> = ArrayList<NoticeItem>()
    val filters: MutableList<NoticeFilter<*>> = mutableListOf(
        ReadNoticeFilter(NoticeFilterType.all, false),
        ReadNoticeFilter(NoticeFilterType.unread, true)

    )
    private val headerItem: NoticeHeaderItem = NoticeHeaderItem(filters, false)

    var categoryId: String = ""
        private set

    private val repository: NoticeRequests = NoticeRequests()

    var subCategoryId: String = ""
        private set

    private var hasMore: Boolean = true

    // gmtCreate of the last loaded notice, used as the paging cursor
    private var cursor: String = ""

    fun selectSubCategoryByIndex(index: Int): Boolean {
        val category = categoryLiveData.value ?: return false
        val subCategoryList = category.subCategory ?: return false
        if (subCategoryList.size <= index) return false
        loadNotices(category.categoryId, subCategoryList[index].subCategoryId, true)
        return true
    }

    fun getCurrentSubCategory(): NoticeMenuResult.SubCategory? {
        return findSubCategoryById(subCategoryId)
    }

    private fun findSubCategoryById(subCategoryId: String?): NoticeMenuResult.SubCategory? {
        val category = categoryLiveData.value
        val subCategoryList = category?.subCategory ?: return null
        if (subCategoryList.size <= 0) return null
        for (subCategory in subCategoryList) {
            if (subCategory.subCategoryId == subCategoryId) {
                return subCategory
            }
        }
        return null
    }

    val isListEmpty: Boolean
        get() = if ((!hasMore) && noticeItems.isEmpty()) true else (noticeItems.size == 1) && (noticeItems[0] is NoticeHeaderItem)

    fun getOnlyUnread(): Boolean {
        return onlyUnread
    }

    fun selectFirstUnread(): Boolean {
        val category = categoryLiveData.value
        val subCategoryList = category?.subCategory ?: return false
        if (subCategoryList.size <= 0) return false
        var found: NoticeMenuResult.SubCategory? = null
        try {
            found = subCategoryList.firstOrNull {
                !TextUtils.isEmpty(it.unreadCount) &&
                        (it.unreadCount?.toIntOrNull() ?: 0) > 0
            }
        } catch (ignored: Throwable) {
        }
        val subCategory: NoticeMenuResult.SubCategory? = found ?: subCategoryList[0]
        loadNotices(category.categoryId, subCategory?.subCategoryId ?: "", false)
        return true
    }

    fun loadNextPage() {
        if (hasMore && !loading && categoryId.isNotEmpty() && subCategoryId.isNotEmpty()) {
            loading = true
            val sequence = ++loadSequence
            repository.fetchNoticeList(categoryId, subCategoryId, cursor, onlyUnread.toString(),
                object : NoticeCallback<NoticeListResult> {

                    override fun onSuccess(data: NoticeListResult) {
                        if (loadSequence != sequence) {
                            return
                        }
                        listState.value = State(null)
                        loading = false
                        val refreshMenu = MenuRefreshEvent(1)
                        EventBus.getInstance().post(refreshMenu, EventMode.BROADCAST)
                        appendNotices(data)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        if (loadSequence != sequence) {
                            return;
                        }
                        listState.value = State(createFailure(Exception(errorMsg)))
                        loading = false
                    }
                })
        }
    }

    fun loadNotices(categoryId: String, subCategoryId: String, showLoading: Boolean) {
        val sequence = ++loadSequence
        hasMore = true
        loading = false
        cursor = ""
        this.categoryId = categoryId
        this.subCategoryId = subCategoryId
        if (showLoading) {
            listState.value = State(createLoading(true))
        }
        repository.fetchNoticeList(
            categoryId,
            subCategoryId,
            cursor,
            onlyUnread.toString(),
            object : NoticeCallback<NoticeListResult> {
                override fun onSuccess(response: NoticeListResult) {
                    if (loadSequence != sequence) {
                        return
                    }
                    listState.value = State(null)
                    val refreshMenu = MenuRefreshEvent(1)
                    EventBus.getInstance().post(refreshMenu, EventMode.BROADCAST)
                    replaceNotices(response)
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    if (loadSequence != sequence) {
                        return
                    }
                    listState.value = State(createFailure(Exception(errorMsg)))
                }
            })
    }

    fun markAllRead() {
        val currentCategoryId = categoryId
        val currentSubCategoryId = subCategoryId
        if (currentCategoryId.isNotEmpty() && currentSubCategoryId.isNotEmpty()) {
            repository.markAllRead(currentCategoryId, currentSubCategoryId, object : NoticeCallback<NoticeMakeAllReadResult> {
                override fun onSuccess(data: NoticeMakeAllReadResult) {
                    if (data.result) {
                        // In unread-only mode the list is emptied if it still shows the same sub category
                        if (onlyUnread && !noticeItems.isEmpty() && currentCategoryId == categoryId && currentSubCategoryId == subCategoryId) {
                            noticeItems.clear()
                            noticeListData.value = Triple(true, hasMore, ArrayList<NoticeItem>(noticeItems))
                        }
                        markAllReadResult.value = TaggedConsumable.ofValueTag(true, Triple<String, String, NoticeMenuResult.SubCategory?>(currentCategoryId, currentSubCategoryId, findSubCategoryById(currentSubCategoryId)))
                    } else {
                        markAllReadResult.value = TaggedConsumable.createWithName<Boolean>(null)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    markAllReadResult.value = TaggedConsumable.createWithName<Boolean>(errorMsg)
                }
            })
        }
    }

    private fun appendNotices(data: NoticeListResult) {
        val body = data.result ?: return
        hasMore = "true" == body.hasNext
        val notices = body.dataSource
        if (notices != null && !notices.isEmpty()) {
            cursor = notices.last()?.gmtCreate ?: ""
            if (noticeItems.isEmpty()) {
                noticeItems.add(this.headerItem)
            }
            noticeItems.addAll(notices)
        } else if (!hasMore && noticeItems.size == 1 && noticeItems.get(0) == headerItem) {
            noticeItems.clear()
        }
        noticeListData.value = Triple(false, hasMore, ArrayList<NoticeItem>(noticeItems))
    }

    private fun replaceNotices(data: NoticeListResult) {
        val body = data.result ?: return
        hasMore = "true" == body.hasNext
        val notices = body.dataSource
        if (notices.isNullOrEmpty()) {
            cursor = ""
        } else {
            cursor = notices.last()?.gmtCreate ?: ""
        }
        noticeItems.clear()
        if (notices != null && !notices.isEmpty()) {
            noticeItems.add(this.headerItem)
            noticeItems.addAll(notices)
        }
        noticeListData.value = Triple(true, hasMore, ArrayList<NoticeItem>(noticeItems))
    }

    fun reloadCurrent(): Boolean {
        if (categoryId.isNotEmpty() && subCategoryId.isNotEmpty()) {
            loadNotices(categoryId, subCategoryId, true)
            return true
        }
        return false
    }

    fun removeNotice(position: Int, noticeItem: NoticeListResult.NoticeContentItem): Int {
        if (!onlyUnread) {
            return -1
        }

        var targetIndex = position
        if (noticeItems.getOrNull(targetIndex) == noticeItem) {
            noticeItems.removeAt(targetIndex)
            return targetIndex
        }

        targetIndex = noticeItems.indexOf(noticeItem)
        if (targetIndex >= 0) {
            noticeItems.removeAt(targetIndex)
        }
        return targetIndex
    }

    fun setCategory(category: NoticeMenuResult.Category?) {
        categoryLiveData.value = category
    }

    fun setOnlyUnread(unread: Boolean): Boolean {
        if (onlyUnread == unread) {
            return false
        }
        if (categoryId.isNotEmpty() && subCategoryId.isNotEmpty()) {
            onlyUnread = unread
            loadNotices(categoryId, subCategoryId, true)
            return true
        }
        return false
    }
}
