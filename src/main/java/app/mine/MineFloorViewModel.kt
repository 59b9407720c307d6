/*
 * Builds the floor list for a seller's profile page and publishes it through LiveData for a list
 * screen. loadFloors assembles the list once per gate opening. The shop type decides whether a
 * help center floor leads the list. A shop switch, received through the registered account
 * listener, reopens that gate. setRedPoint keeps a map of red-point flags, which outlives each
 * rebuild and is copied into new floors. It also patches the flag on an already loaded floor and
 * returns its index so the caller can refresh that one row.
 */
package app.mine

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.floor4.Floor
import app.floor4.FloorListSource
import app.info.AppVersion
import androidx.collection.ArrayMap as ParamMap
import com.alibaba.arch.NetworkState
import com.bralelix.android.seller.mine.CornerDrawables
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.CommonFloorBean
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.bean.TrackParams
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.android.seller.mine.floor.CommonFloorModel
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import seller.user.callback.AccountActions
import seller.user.callback.AccountActionsHelper
import seller.user.callback.CompletionCallback
import launch.BaseService as ServiceLocator

class MineFloorViewModel(val context: Context?) : FloorListSource {
    /**
     * Gate for loadFloors. True means the next call builds the list; loadFloors clears it and a
     * shop switch sets it again.
     */
    var firstLoad = true

    private val state = MutableLiveData<NetworkState>()
    private val floors = MutableLiveData<List<Floor>>()
    /**
     * Floor types that should show a red point. It is kept across rebuilds so each add*Floor
     * method can copy the flag into new floors, and it is set back to null once its last entry is
     * removed.
     */
    var redPointMap: ParamMap<ViewHolderType, Boolean>? = null

    /**
     * Login, logout and token updates are handed to the helper with this listener. Only a shop
     * switch is handled here, by re-arming firstLoad so the next loadFloors rebuilds for the new
     * shop.
     */
    private val userListener = object : AccountActions {
        override fun login(loginInfo: LoginInfo, shopItem: ShopItem, callback: CompletionCallback?) {
            AccountActionsHelper.completeLogin(this, loginInfo, shopItem, callback)
        }

        override fun logout(logoutType: LogoutType, loginInfo: LoginInfo?, shopItem: ShopItem?, callback: CompletionCallback?) {
            AccountActionsHelper.completeLogout(this, logoutType, loginInfo, shopItem, callback)
        }

        override fun updateToken(token: String, callback: CompletionCallback?) {
            AccountActionsHelper.completeTokenUpdate(this, token, callback)
        }

        override fun switchShop(shopInfo: ShopItem, callback: CompletionCallback?) {
            firstLoad = true
            callback?.onCompleted()
        }
    }

    /**
     * Pair with unregister; the callback manager holds the listener until it is removed.
     */
    fun register(lifecycleOwner: LifecycleOwner) {
        UserCallbackManager.instance.registerCallback(lifecycleOwner, userListener)
    }

    override fun getState(): LiveData<NetworkState> = state

    /**
     * Returns a new empty holder on every call; built floors are published only through
     * getLoadedFloors.
     */
    override fun getFloors(): LiveData<List<Floor>> = MutableLiveData(emptyList())

    override fun getPreloadFloors(): LiveData<List<Floor>> = MutableLiveData(emptyList())

    override fun getLoadedFloors(): LiveData<List<Floor>> = floors

    /**
     * The position is appended to the last tracking value; the add*Floor methods pass 0 to 4 in
     * display order, from help center at 0 to version at 4.
     */
    fun createTrackParams(position: Int): TrackParams = TrackParams(
        "Profile",
        "profile_list_exposure",
        "profile_list_click",
        "a2g3r.profile.stylist$position"
    )

    fun loadFloors() {
        // Later calls do nothing until switchShop re-arms the gate, so floors are not rebuilt on
        // every screen resume.
        if (!firstLoad) return
        firstLoad = false
        val items = mutableListOf<Floor>()
        val shopModel = ServiceLocator.getServiceInstance(IUserService::class.java)
            .getSelectedShopInfo()?.shopModel ?: ""
        // A POP shop gets the help center first, so the setting floor drops its top spline;
        // otherwise setting is the first floor and draws it. For example, a non-POP shop yields
        // setting, feedback, privacy, version.
        if ("POP" == shopModel) {
            addHelpCenterFloor(items)
            addSettingFloor(items, needTop = false)
        } else {
            addSettingFloor(items, needTop = true)
        }
        addFeedbackFloor(items)
        addPrivacyFloor(items)
        addVersionFloor(items)
        // LiveData.setValue must run on the main thread, so loadFloors has to be called from it.
        floors.value = items
    }

    /**
     * Records the flag for future builds, then updates the first loaded floor of that type in
     * place and returns its index. Returns -1 when nothing is loaded, no floor matches, or the
     * flag is unchanged. For example, on the non-POP list setRedPoint(FEEDBACK, true) returns 1,
     * and repeating the call returns -1.
     */
    fun setRedPoint(type: ViewHolderType, showRedPoint: Boolean): Int {
        if (showRedPoint) {
            redPointMap = redPointMap ?: ParamMap()
            redPointMap?.put(type, true)
        } else {
            val map = redPointMap
            if (map != null) {
                // Dropping the emptied map keeps null as the single "no red points" state that the
                // add*Floor lookups fall back from.
                if (map.remove(type) != null && map.isEmpty()) {
                    redPointMap = null
                }
            }
        }
        val list = floors.value ?: return -1
        for (i in list.indices) {
            val floor = list[i]
            if (floor is CommonFloorModel && floor.data.type == type) {
                val old = floor.data.hasRedPoint
                // An unchanged flag returns -1 so the caller skips a needless row refresh.
                if (old == showRedPoint) return -1
                floor.data.hasRedPoint = showRedPoint
                return i
            }
        }
        return -1
    }

    fun unregister() {
        UserCallbackManager.instance.removeCallback(userListener)
    }

    override fun refresh() {
        // no-op
    }

    fun addFeedbackFloor(list: MutableList<Floor>) {
        // Each add*Floor method returns without adding when context is null, so the list can hold
        // fewer than five floors.
        val ctx = context ?: return
        val bean = CommonFloorBean(
            drawableId = CornerDrawables.feedback,
            content = ctx.resources.getString(ErrorCodes.m_mine_feedback),
            actionUrl = "https://m.merchant-portal.example/feedback.html",
            height = 63f,
            needTopSpline = false,
            needBottomSpline = false,
            needMiddleSpline = true,
            tipsMessage = null,
            type = ViewHolderType.FEEDBACK,
            trackParams = createTrackParams(2)
        )
        val floor = CommonFloorModel(bean)
        // Copies any red point recorded by setRedPoint before this floor existed.
        floor.data.hasRedPoint = redPointMap?.get(floor.data.type) ?: false
        list.add(floor)
    }

    fun addHelpCenterFloor(list: MutableList<Floor>) {
        val ctx = context ?: return
        val bean = CommonFloorBean(
            drawableId = CornerDrawables.helpCenter,
            content = ctx.resources.getString(ErrorCodes.m_mine_helper_center),
            actionUrl = "https://support.merchant-help.example/page/home?pageId=90&language=zh",
            height = 59f,
            needTopSpline = true,
            needBottomSpline = true,
            needMiddleSpline = false,
            tipsMessage = null,
            type = ViewHolderType.HELP_CENTER,
            cornerStyle = CornerStyle.WHOLE,
            trackParams = createTrackParams(0)
        )
        val floor = CommonFloorModel(bean)
        floor.data.hasRedPoint = redPointMap?.get(floor.data.type) ?: false
        list.add(floor)
    }

    fun addSettingFloor(list: MutableList<Floor>, needTop: Boolean) {
        val ctx = context ?: return
        val bean = CommonFloorBean(
            drawableId = CornerDrawables.setting,
            content = ctx.resources.getString(ErrorCodes.m_mine_stteing),
            actionUrl = "https://m.merchant-portal.example/mine/sub.html?type=setting",
            height = 63f,
            needTopSpline = needTop,
            needBottomSpline = false,
            needMiddleSpline = true,
            tipsMessage = null,
            type = ViewHolderType.NORMAL,
            cornerStyle = CornerStyle.TOP,
            trackParams = createTrackParams(1)
        )
        val floor = CommonFloorModel(bean)
        floor.data.hasRedPoint = redPointMap?.get(floor.data.type) ?: false
        list.add(floor)
    }

    fun addPrivacyFloor(list: MutableList<Floor>) {
        val ctx = context ?: return
        val bean = CommonFloorBean(
            drawableId = CornerDrawables.privacy,
            content = ctx.resources.getString(ErrorCodes.m_mine_privacy_protocol),
            actionUrl = "https://m.merchant-portal.example/mine/sub.html?type=privacy",
            height = 63f,
            needTopSpline = false,
            needBottomSpline = false,
            needMiddleSpline = true,
            tipsMessage = null,
            trackParams = createTrackParams(3)
        )
        // The privacy bean is built without a type argument, so its red-point lookup uses whatever
        // type CommonFloorBean assigns by default.
        val floor = CommonFloorModel(bean)
        floor.data.hasRedPoint = redPointMap?.get(floor.data.type) ?: false
        list.add(floor)
    }

    fun addVersionFloor(list: MutableList<Floor>) {
        val ctx = context ?: return
        // A missing version name becomes an empty tip text; this floor also has an empty action
        // URL.
        val versionName = AppVersion.getVersionName() ?: ""
        val bean = CommonFloorBean(
            drawableId = CornerDrawables.version,
            content = ctx.resources.getString(ErrorCodes.m_mine_update_version),
            actionUrl = "",
            height = 63f,
            needTopSpline = false,
            needBottomSpline = false,
            needMiddleSpline = false,
            type = ViewHolderType.VERSION_UPDATE,
            cornerStyle = CornerStyle.BOTTOM,
            tipsMessage = versionName,
            trackParams = createTrackParams(4)
        )
        val floor = CommonFloorModel(bean)
        floor.data.hasRedPoint = redPointMap?.get(floor.data.type) ?: false
        list.add(floor)
    }
}
