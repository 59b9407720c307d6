/*
 * Shows a list of notification categories and sub-categories, each row with a subscribe switch,
 * and sends a subscribe or unsubscribe request when a switch is toggled. Binding sets the row
 * label, divider and switch from a Category. Toggling the switch calls onSwitchChanged, which
 * sends the request with the category's ids and the new status. Only a successful response writes
 * the new status back into the shared Category, notifies the listener and broadcasts a menu
 * refresh event. Every completed request then rebinds the whole list from that stored status.
 */
package com.bralelix.seller.android.notice.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.resids.LayoutRes2
import app.resids.NoticeResIds
import app.velvarex.ReportTracker
import com.alibaba.aliexpress.uikit.switchview.CommonSwitchButton
import com.alibaba.taffy.bus.EventMode
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.android.notice.pojo.MenuRefreshEvent
import com.bralelix.seller.android.notice.pojo.NoticeConfigModifyResult
import eventbus.EventBus
import seller.notice.NoticeRequestFactory
import java.io.Serializable

/**
 * Rows appear in list order, one per Category. The adapter only changes an item's subscribeStatus
 * and never adds or removes items.
 */
class NoticeConfigAdapter(val refreshListener: SettingRefreshListener?, val noticeItems: List<Category>) : RecyclerView.Adapter<NoticeConfigAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return noticeItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = noticeItems[position]
        // A row with no name has its label hidden. Its divider visibility is not set here.
        if (TextUtils.isEmpty(category.name)) {
            holder.nameView.visibility = View.GONE
        } else {
            holder.nameView.visibility = View.VISIBLE

            holder.dividerView.visibility = View.VISIBLE
            // The first row never shows a divider above it.
            if (position == 0){
                holder.dividerView.visibility = View.GONE
            }

            // A sub-category row gets a "- " prefix, a different text color and no divider,
            // whatever its position.
            if (!TextUtils.isEmpty(category.subCategoryId)) {
                holder.nameView.text = "- " + category.name
                holder.nameView.setTextColor(Color.parseColor("#99000000"))
                holder.dividerView.visibility = View.GONE
            } else {
                holder.nameView.text = category.name
                holder.nameView.setTextColor(Color.parseColor("#191919"))
            }
        }

        // The listener is cleared before setChecked so that rebinding a recycled holder does not
        // fire the previous row's listener and send a request.
        holder.switchView.setOnCheckedChangeListener(null)
        holder.switchView.setChecked("true" == category.subscribeStatus)
        holder.switchView.visibility = View.VISIBLE

        // The lambda captures this row's Category and holder, so the result handling updates the
        // right item and shows its toast with the row's context.
        holder.switchView.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChanged(category, this, holder, buttonView, isChecked) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutRes2.notice_config_item, parent, false)
        return ViewHolder(view)
    }

    interface SettingRefreshListener {
        fun onSettingChanged()
    }

    /**
     * subscribeStatus counts as on only when it equals the string "true". Any other value,
     * including null, shows the switch off.
     */
    class Category : Serializable {
        var categoryId: String? = null
        var name: String? = null
        var subCategoryId: String? = null
        var subscribeStatus: String? = null
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(NoticeResIds.tv_name)
        val switchView: CommonSwitchButton = itemView.findViewById(NoticeResIds.switch_compat)
        val dividerView: View = itemView.findViewById(NoticeResIds.line)
    }

    companion object {

        /**
         * Rows whose categoryId is empty return at once, and no request is sent.
         */
        private fun onSwitchChanged(category: Category, adapter: NoticeConfigAdapter, holder: ViewHolder, switchView: CompoundButton, isChecked: Boolean) {
            if (TextUtils.isEmpty(category.categoryId) || TextUtils.isEmpty(category.categoryId)) {
                return
            }



            val newStatus: String
            if (isChecked) {
                newStatus = "true"
            } else {
                newStatus = "false"
            }

            // A missing subCategoryId is sent as an empty string.
            NoticeRequestFactory.categorySubscribeRequest(category.categoryId?:"", category.subCategoryId?:"", newStatus).execute {
                if (it.isSuccessful && it.data != null && it.data is NoticeConfigModifyResult){
                    val noticeConfigModifyResult = it.data as NoticeConfigModifyResult
                    if ("true" == noticeConfigModifyResult.result) {
                        val menuRefreshEvent = MenuRefreshEvent(2)
                        EventBus.getInstance().post(menuRefreshEvent, EventMode.BROADCAST)
                        // The status changes only after the server confirms. For example, if the
                        // user turns a "false" row on and the result is "false", the stored status
                        // stays "false", and the notifyDataSetChanged below turns the switch back
                        // off.
                        category.subscribeStatus = newStatus
                        adapter.refreshListener?.onSettingChanged()

                        val spmQueryParamsUT = LinkedHashMap<String,String>()
                        spmQueryParamsUT["success"] = "true"
                        ReportTracker.reportControlSuccess("Page_Profile", "notify_set_result", spmQueryParamsUT)

                    } else {
                        val spmQueryParamsUT = LinkedHashMap<String,String>()
                        spmQueryParamsUT["success"] = "false"
                        spmQueryParamsUT["errCode"] = (it.data as? NoticeConfigModifyResult)?.errorCode.toString()
                        // The failure message joins the ids and result with "$". With categoryId
                        // "12", no subCategoryId and a null result, it reads "12$null$unknown".
                        spmQueryParamsUT["errMsg"] = "${category.categoryId}$${category.subCategoryId}$" + ((it.data as? NoticeConfigModifyResult)?.result ?: "unknown")

                        ReportTracker.reportControlFailure("Page_Profile", "notify_set_result", spmQueryParamsUT)
                    }
                } else {
                    val spmQueryParamsUT = LinkedHashMap<String,String>()
                    spmQueryParamsUT["success"] = "false"
                    spmQueryParamsUT["errCode"] = it.mResultCode.toString()
                    // This branch covers failed calls and responses without a
                    // NoticeConfigModifyResult, so it reports the raw result code and the
                    // exception message, which may be null.
                    spmQueryParamsUT["errMsg"] = "${category.categoryId}$${category.subCategoryId}$" + (it.exception?.message)

                    ReportTracker.reportControlFailure("Page_Profile", "notify_set_result", spmQueryParamsUT)
                }
                //成功与否都要给出提示
                ToastUtil.show3(holder.itemView.context, it.resultMsg ?: it.exception?.message, Toast.LENGTH_SHORT)
                //刷新列表
                adapter.notifyDataSetChanged()
            }
        }
    }

}
