/*
 * Builds the list of entries for the seller's profile page and exposes it to the page behind
 * MineViewModelContract as LiveData, alongside a header and empty top and bottom lists. loadItems
 * reads the selected shop's model and calls the add* helpers, each of which appends one floor to a
 * shared list, then hands the finished list to itemsLiveData. The shouldReload flag gates
 * rebuilding: it starts true, loadItems clears it, and the local-broadcast receiver sets it again
 * when the selected shop changes. registerReceiver must therefore be called for a later load to
 * pick up a new shop.
 */
package com.bralelix.android.seller.mine.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.seller.user.service.IUserService
import e.p.s_2
import core.framework.header.HeaderInfo
import core.framework.service.manager.ServiceManager
import core.framework.page.mine.contract.MineItem
import core.framework.page.mine.contract.MineViewModelContract
import core.module.ui.mine.floor.item.FloorItem
import core.module.ui.mine.floor.item.PageTrackInfo
import core.module.ui.mine.floor.model.FloorModel
import core.module.ui.mine.floor.model.LogOutFloorModel
import core.module.config.app.version.VersionInfo
import core.module.context.app.AppContext

class MineViewModel(private val appContext: Context?) : MineViewModelContract {
    /**
     * Starts true so the first loadItems call builds the list; after that, only the receiver sets
     * it back to true.
     */
    private  var  shouldReload :Boolean = true
    private val headerLiveData = s_2<HeaderInfo>()
    /**
     * Returned by getItems and fed only by loadItems, so observers see no entries until loadItems
     * has run once.
     */
    private val itemsLiveData = s_2<List<MineItem>>()

     private  val receiver = object :BroadcastReceiver(){
         // Only marks the list stale; the rebuild waits for the next loadItems call instead of
         // running here.
         override fun onReceive(context: Context, intent: Intent) {
             shouldReload = true
         }
     }

    override fun getHeader(): LiveData<HeaderInfo> {
        return headerLiveData
    }

    override fun getTopItems(): LiveData<List<MineItem>> {
        // Each call builds a new instance and passes it an empty list, so callers never share the
        // returned object.
        val liveData = s_2<List<MineItem>>()
        liveData.p(emptyList())
        return liveData
    }

    override fun getBottomItems(): LiveData<List<MineItem>> {
        val liveData = s_2<List<MineItem>>()
        liveData.p(emptyList())
        return liveData
    }

    override fun refresh() {

    }

    /**
     * Listens only for the shop-change action; pair it with unregisterReceiver, which removes this
     * same receiver object.
     */
    fun registerReceiver(context: Context){
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_on_select_shop_changed")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,intentFilter)
    }

    fun unregisterReceiver(context: Context){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
    override fun getItems(): LiveData<List<MineItem>> {
        return itemsLiveData
    }

    /**
     * canChange is passed straight into the floor's fifth argument; loadItems passes false for POP
     * shops and true otherwise.
     */
    private fun addSettingItem(items: MutableList<MineItem>, canChange: Boolean) {
        // With no context or resources, no entry is added and the list simply lacks this floor;
        // every other add* helper except addLogoutItem skips in the same way.
        val resources = appContext?.resources?: return
        val mineItem = FloorItem(
            R.drawable.m_mine_setting,
            resources.getString(R.string.m_mine_stteing),
            "https://m.shop.example/mine/sub.html?type=setting",
            63.0f,
            canChange,
            false,
            true,
            addText = null,
            viewHolderType = ViewHolderType.HELP_CENTER,
            trackInfo = buildTrackInfo(1)
        )
        items.add(FloorModel(mineItem))
    }

    private fun addHelpCenterItem(items: MutableList<MineItem>) {
        val resources = appContext?.resources?: return
        val mineItem = FloorItem(
            R.drawable.m_mine_ic_customer_service,
            resources.getString(R.string.m_mine_helper_center),
            "https://help.shop.example/page/home?pageId=90&language=zh",
            59.0f,
            true,
            true,
            false,
            addText = null,
            viewHolderType = ViewHolderType.HELP_CENTER,
            trackInfo = buildTrackInfo(0)
        )
        items.add(FloorModel(mineItem))
    }

    private fun addFeedbackItem(items: MutableList<MineItem>) {
        val resources = appContext?.resources?:return
        val mineItem = FloorItem(
            R.drawable.m_mine_feedback,
            resources.getString(R.string.m_mine_feedback),
            "https://m.shop.example/mine/sub.html?type=feedback",
            63.0f,
            false,
            false,
            true,
            addText = null,
            viewHolderType = ViewHolderType.FEEDBACK,
            trackInfo = buildTrackInfo(2)
        )
        items.add(FloorModel(mineItem))
    }

    private fun addPrivacyItem(items: MutableList<MineItem>) {
        val resources = appContext?.resources?:return
        val mineItem = FloorItem(
            R.drawable.m_mine_protocol,
            resources.getString(R.string.m_mine_privacy_protocol),
            "https://m.shop.example/mine/sub.html?type=privacy",
            63.0f,
            false,
            false,
            true,
            addText = null,
            trackInfo = buildTrackInfo(3)
        )
        items.add(FloorModel(mineItem))
    }

    private fun addVersionItem(items: MutableList<MineItem>) {
        val resources = appContext?.resources?:return
        // Shows the app version name as side text, falling back to an empty string when none is
        // returned.
        val mineItem = FloorItem(
            R.drawable.m_mine_warning,
            resources.getString(R.string.m_mine_update_version),
            "",
            63.0f,
            false,
            false,
            false,
            addText = VersionInfo.getVersionName()?: "",
            trackInfo = buildTrackInfo(4)
        )
        items.add(FloorModel(mineItem))
    }

    /**
     * Reads its label through AppContext rather than appContext, so this floor is added even when
     * appContext is null; the label becomes empty if no string comes back.
     */
    private fun addLogoutItem(items: MutableList<MineItem>) {
        items.add(
            LogOutFloorModel(
                FloorItem(
                    -1,
                    AppContext.getContext()?.getString(R.string.m_mine_login_out)?: "",
                    "",
                    67.0f,
                    true,
                    false,
                    false,
                    viewHolderType = ViewHolderType.LOG_OUT
                )
            )
        )
    }

    /**
     * The digit is appended to the end of the last tracking string, so each floor gets its own id:
     * help center 0, setting 1, feedback 2, privacy 3 and version 4.
     */
    private fun buildTrackInfo(digit: Int):PageTrackInfo{
        return PageTrackInfo("Profile","profile_list_exposure","profile_list_click","a2g3r.profile.stylist${digit}")
    }

    internal fun loadItems() {
        // Does nothing until the flag is true again, so repeated calls after the first neither
        // rebuild nor republish the list.
        if (!shouldReload)return
        shouldReload = false
        val items = ArrayList<MineItem>()
        val selectedShopInfo =
            (ServiceManager.getServiceInstance(IUserService::class.java)).getSelectedShopInfo()
        // A missing shop info or shop model is treated as an empty string, which falls into the
        // non-POP branch.
        val shopInfoModel = selectedShopInfo?.shopModel?: ""
        // Example: a POP shop gets six floors in this order: help center, setting (not
        // changeable), feedback, privacy, version, logout. Any other shop gets five, starting with
        // a changeable setting floor.
        if ("POP" == shopInfoModel) {
            addHelpCenterItem(items)
            addSettingItem(items, false)
        } else {
            addSettingItem(items, true)
        }
        addFeedbackItem(items)
        addPrivacyItem(items)
        addVersionItem(items)
        addLogoutItem(items)
        // The list is handed over once, after all floors are added, so observers receive the
        // finished list as a single value.
        itemsLiveData.p(items)
    }
}
