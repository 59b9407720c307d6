/*
 * Shows the account header on the mine screen: avatar, user name, store ID, a horizontal row of
 * shop labels, a button that copies the store ID and a switch-account action. loadAccountInfo()
 * reads the shop account info and the selected shop from IUserService and passes them to
 * bindData(), which fills the views and sets the click handlers. The needsRefresh flag lets
 * loadAccountInfo() reload only once, until the registered AccountActions callback sets the flag
 * again after a shop switch. bindViews() must run before bindData() or loadAccountInfo(), because
 * the view fields are lateinit. observe() registers the callback with a lifecycle owner, and
 * unregisterCallback() removes it.
 */
package com.bralelix.android.seller.mine.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTracker
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.LayoutIds
import com.bralelix.android.seller.mine.MineIds
import com.bralelix.android.seller.mine.bean.MineHeaderData
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.pojo.ShopLabelList
import launch.BaseService as ServiceLocator
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback

class MineHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {
    // Set when the selected shop changes so the next loadAccountInfo() reloads the header
    private var needsRefresh = true
    private lateinit var ivProfile: RemoteImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvStoreId: TextView
    private lateinit var tvStoreTitle: TextView
    private lateinit var rvLabels: RecyclerView
    private lateinit var ivCopy: View
    private lateinit var tvSwitchAccount: TextView
    /**
     * On a shop switch this only marks the header stale and completes the callback at once. The
     * reload happens on the next loadAccountInfo() call, not here.
     */
    private val userCallback = object : AccountActions {
        override fun switchShop(shop: ShopItem, callback: CompletionCallback?) {
            needsRefresh = true
            callback?.onCompleted()
        }

    }

    /**
     * A null field keeps the previous text or image instead of clearing it, so rebinding with
     * partial data can leave old values showing.
     */
    fun bindData(data: MineHeaderData) {
        data.imageUrl?.let { ivProfile.loadImage(it) }
        data.userName?.let { tvUserName.text = it }
        data.storeId?.let { tvStoreId.text = it }
        // A null or empty label list hides the row. Otherwise each bind sets a fresh horizontal
        // layout manager and a new adapter.
        if(data.labels.isNullOrEmpty()) {
            rvLabels.visibility = View.GONE
        } else {
            rvLabels.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvLabels.layoutManager = layoutManager
            rvLabels.adapter = LabelAdapter(data.labels)
        }
        // The listener captures this data, so it copies the store ID from the latest bind.
        // runCatching swallows any exception from the clipboard or toast call, and a null store ID
        // copies nothing.
        ivCopy.setOnClickListener {
            runCatching {
                data.storeId?.let { storeId ->
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager?
                    val clip = ClipData.newPlainText("label", storeId)
                    clipboard?.setPrimaryClip(clip)
                    ToastUtil.show3(context, context.resources.getString(ErrorCodes.store_id_copied), Toast.LENGTH_SHORT)
                }
            }
        }
        tvSwitchAccount.setOnClickListener {
            ProfileTracker.trackSwitchAccountClick()
            var activity: FragmentActivity? = null
            var ctx = context
            // Walk up the wrapped contexts to find the hosting activity
            while (ctx is ContextWrapper) {
                // FragmentActivity is itself a ContextWrapper, so it is checked before unwrapping.
                // If the chain ends without one, activity stays null and the history accounts are
                // not shown.
                if (ctx is FragmentActivity) {
                    activity = ctx; break
                } else {
                    ctx = ctx.baseContext
                }
            }
            activity?.let {
                ServiceLocator.getServiceInstance(IUserService::class.java)?.showHistoryAccounts(it)
            }
        }
    }

    fun loadAccountInfo() {
        if(!needsRefresh) {
            return
        }
        // The flag is cleared before the data checks, so a missing account name or shop ID leaves
        // the header unchanged until the next shop switch.
        needsRefresh = false
        ServiceLocator.getServiceInstance(IUserService::class.java).let {
            it.getShopAccountInfo()?.let { shopAccountInfo ->
                val storeId = it.getSelectedShopInfo()?.shopId?:return
                val labels = shopAccountInfo.labelList
                val userName = shopAccountInfo.accountName?:return
                val profileUrl = shopAccountInfo.avatar
                bindData(MineHeaderData(profileUrl, userName, storeId, labels))
            }
        }
    }


    /**
     * This must run once the layout's children exist. Every view field is lateinit and is used
     * without checks.
     */
    fun bindViews() {
        ivProfile = findViewById(MineIds.iv_profile)
        tvUserName = findViewById(MineIds.tv_user_name)
        tvStoreId = findViewById(MineIds.tv_store_id)
        tvStoreTitle = findViewById(MineIds.tv_store_title)
        rvLabels = findViewById(MineIds.rv_labels)
        ivCopy = findViewById(MineIds.iv_copy)
        tvSwitchAccount = findViewById(MineIds.tv_switch_account)
    }

    fun unregisterCallback() {
        UserCallbackManager.instance.removeCallback(userCallback)
    }

    /**
     * Registers the same userCallback instance that unregisterCallback() removes, passing owner to
     * UserCallbackManager.
     */
    fun observe(owner: LifecycleOwner) {
        UserCallbackManager.instance.registerCallback(owner, userCallback)
    }

    /**
     * Creates one row per ShopLabelList, inflating item_header_label for each view holder.
     */
    class LabelAdapter(private val data: List<ShopLabelList>) : RecyclerView.Adapter<LabelViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.item_header_label, parent, false)
            return LabelViewHolder(itemView);
        }

    }

    class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelText = itemView.findViewById<TextView>(MineIds.tv_label)
        val labelImage = itemView.findViewById<RemoteImageView>(MineIds.iv_label)
        fun bind(label: ShopLabelList) {
            // Only a type of exactly "img" shows value as an image. Any other type, including
            // null, shows it as text. Both branches set the visibility of both views because view
            // holders are recycled.
            if ("img" == label.type) {
                labelText.visibility = View.GONE
                labelImage.visibility = View.VISIBLE
                label.value?.let { labelImage.loadImage(it) }
            } else {
                labelText.visibility = View.VISIBLE
                labelImage.visibility = View.GONE
                labelText.text = label.value
            }
        }

    }

}
