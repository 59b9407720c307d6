/*
 * Shows and edits notice push settings: a push switch, a hint for POP shops, and a list of
 * subscribable categories. loadConfig fetches the config, and onConfigLoaded syncs the switch,
 * then either shows the category list or hides it when push is off. Toggling the switch sends a
 * modify request. On success it broadcasts a MenuRefreshEvent and reloads; on failure it shows a
 * toast and puts the switch back to subscribeStatus. The adapter reports changes through
 * onSettingChanged, which also reloads the config.
 */
package com.bralelix.seller.android.notice.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.switchview.CommonSwitchButton
import com.alibaba.taffy.bus.EventMode
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.android.notice.pojo.MenuRefreshEvent
import com.bralelix.seller.android.notice.pojo.NoticeConfigModifyResult
import com.bralelix.seller.android.notice.pojo.NoticeConfigResult
import com.bralelix.seller.android.notice.ui.adapter.NoticeConfigAdapter
import com.bralelix.seller.android.notice.ui.adapter.NoticeConfigAdapter.Category
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.service.task.task.BusinessResult
import eventbus.EventBus
import seller.notice.NoticeRequestFactory
import app.resids.LayoutRes2
import app.resids.NoticeResIds

class NoticeSettingActivity : BaseActivity(), NoticeConfigAdapter.SettingRefreshListener {
    var pushSwitch: CommonSwitchButton? = null
    var popView: TextView? = null
    var recyclerView: RecyclerView? = null
    var adapter: NoticeConfigAdapter? = null
    /**
     * Last push status the server reported or confirmed, as a string. It restores the switch when
     * a change fails, and a null value restores it to off.
     */
    var subscribeStatus: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.activity_notice_setting)
        initViews()
        initData()
    }

    fun initData() {
        loadConfig()
    }

    fun initViews() {
        pushSwitch = findViewById(NoticeResIds.push_switch)
        popView = findViewById(NoticeResIds.pop_hint)
        recyclerView = findViewById(NoticeResIds.category_list)
        if (null != recyclerView) {
            recyclerView!!.layoutManager = LinearLayoutManager(this)
        }
        findViewById<View>(NoticeResIds.close_button).setOnClickListener(View.OnClickListener { view: View -> onCloseClick(view) })
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Each load shows the loading indicator, and onConfigLoaded hides it whatever the outcome.
     */
    fun loadConfig() {
        showLoading()
        NoticeRequestFactory.configRequest()
            .execute { result: BusinessResult -> onConfigLoaded(result) }
    }

    private fun onConfigLoaded(result: BusinessResult) {
        hideLoading()
        // A failed call or a result of the wrong type leaves the screen unchanged and shows no
        // message.
        if (result.isSuccessful && null != result.data && result.data is NoticeConfigResult) {
            val data = result.data as NoticeConfigResult?
            val result1 = data?.result
            val config = result1?.config
            subscribeStatus = config?.noticePushStatus
            val serverStatus = config?.noticePushStatus
            // The switch is set only when it differs from the server value; any status other than
            // "true", including null, turns it off.
            if (!(serverStatus == "true" && null != pushSwitch && pushSwitch!!.isChecked || serverStatus == "false" && null != pushSwitch && !pushSwitch!!.isChecked)) {
                pushSwitch?.isChecked = serverStatus == "true"
            }
            pushSwitch?.setOnClickListener(View.OnClickListener { view: View -> onSwitchClick(view) })
            // With push off, the category list is hidden and the hint shows only in POP mode; a
            // null switch counts as on and shows the list.
            if (null != pushSwitch && !pushSwitch!!.isChecked) {
                if (NoticeRequestFactory.getShopMode() == "POP") {
                    popView?.visibility = View.VISIBLE
                } else {
                    popView?.visibility = View.GONE
                }
                recyclerView?.visibility = View.GONE
            } else {
                popView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                val datas = buildCategories(result1?.category)
                // Each load builds a new adapter, which replaces the previous one.
                val adapter = NoticeConfigAdapter(this, datas)
                this.adapter = adapter
                recyclerView?.adapter = adapter
            }
        }
    }

    /**
     * Flattens the server tree into one list: each visible parent, followed by its visible
     * children, which carry the parent's categoryId plus their own subCategoryId. A hidden parent
     * drops its children too. For example, parent A with child a1 visible and child a2 set to
     * visible "false" gives [A, a1].
     */
    fun buildCategories(category: List<NoticeConfigResult.Category>?): List<Category> {
        if (null == category) {
            return emptyList()
        }
        val datas: MutableList<Category> = ArrayList<Category>()
        for (parent in category) {
            // Only the exact string "false" hides an entry; null or any other value keeps it.
            if (parent.visible == "false") {
                continue
            }
            val parentCategory = Category()
            parentCategory.name = parent.categoryName
            parentCategory.categoryId = parent.categoryId
            parentCategory.subscribeStatus = parent.subscribeStatus
            datas.add(parentCategory)
            val subCategory = parent.subCategory
            if (null != subCategory) {
                for (child in subCategory) {
                    // Filter the sub-category, visible="false"
                    if (child.visible == "false") {
                        continue
                    }
                    val category1 = Category()
                    category1.name = child.subCategoryName
                    category1.categoryId = parent.categoryId
                    category1.subCategoryId = child.subCategoryId
                    category1.subscribeStatus = child.subscribeStatus
                    datas.add(category1)
                }
            }
        }
        return datas
    }

    public override fun onSettingChanged() {
        loadConfig()
    }

    private fun onSwitchClick(view: View) {
        // The switch's current checked state is the value requested, giving "true" or "false", or
        // "null" when there is no switch.
        val subscribeStatus = pushSwitch?.isChecked.toString()
        showLoading()
        NoticeRequestFactory.configModifyRequest(subscribeStatus)
            .execute { result: BusinessResult -> onSubscribeResult(subscribeStatus, result) }
    }

    private fun onSubscribeResult(subscribeStatus: String, result: BusinessResult) {
        // Success needs both a successful call and a modify result of exactly "true"; anything
        // else falls through to the error path.
        if (result.isSuccessful && null != result.data && result.data is NoticeConfigModifyResult) {
            val data = result.data as NoticeConfigModifyResult?
            if ("true" == data?.result) {
                val refreshEvent = MenuRefreshEvent(MenuRefreshEvent.UPDATE_SWITCH)
                EventBus.getInstance().post(refreshEvent, EventMode.BROADCAST)
                // Only a confirmed change updates the remembered status. loadConfig then shows the
                // loading indicator again, so hideLoading is skipped on this path.
                this.subscribeStatus = subscribeStatus
                loadConfig()
                return
            }
        }
        hideLoading()
        // Uses the result message and falls back to the exception's message; both can be null.
        var msg = result.resultMsg
        if (msg == null) {
            val ex = result.exception
            if (ex != null) msg = ex.message
        }
        ToastUtil.show3(this, msg, Toast.LENGTH_SHORT)
        // restore the switch to the last known server state
        pushSwitch?.isChecked = this.subscribeStatus == "true"
    }
}
