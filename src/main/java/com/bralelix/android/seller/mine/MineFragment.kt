/*
 * Builds a screen made of a header view above a floor-based list whose items come from
 * MineFloorViewModel. initViews wires the views and the view model once the view exists. Floors
 * and account info reload whenever the fragment is shown again. If the hosting activity is an
 * UpgradeController, its update results switch a red point on the version-update floor. The
 * listeners registered in initViews are released in onDestroy.
 */
package com.bralelix.android.seller.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.android.seller.mine.floor.CommonFloorFactory
import com.bralelix.android.seller.mine.floor.CommonFloorModel
import com.bralelix.android.seller.mine.floor.LogoutFloorFactory
import com.bralelix.android.seller.mine.floor.TextFloorModel
import com.bralelix.android.seller.mine.view.MineHeaderView
import com.bralelix.framework.AlgBaseFragment
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo
import app.language.SellerLanguageManager
import app.mine.MineFloorViewModel
import app.upgrade.UpgradeController

class MineFragment : AlgBaseFragment() {
    //****view****
    lateinit var floorContainer: FloorContainerView
    lateinit var headerView: MineHeaderView
    //***viewModel
    lateinit var viewModel: MineFloorViewModel

    /**
     * The view model must be created first because bindFloorContainer reads the lateinit
     * viewModel, which throws if it is unset. The register and observe calls only run while the
     * fragment is attached to a context.
     */
    fun initViews(view: View) {
        viewModel = createViewModel()
        floorContainer = view.findViewById(R.id.floor_container)
        headerView = view.findViewById(R.id.header_view)

        headerView.bindViews()
        bindFloorContainer(floorContainer)

        viewModel.loadFloors()
        headerView.loadAccountInfo()

        context?.let {
            viewModel.register(this)
            headerView.observe(this)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Uses the same context guard as the registration in initViews, so callbacks are released only
     * when attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            viewModel.unregister()
            headerView.unregisterCallback()
        }
    }

    /**
     * A fragment switched by show and hide transactions gets this call and not a fresh
     * onViewCreated, so it reloads floors and account info each time it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadFloors()
            headerView.loadAccountInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Upgrade checking runs only when the hosting activity implements UpgradeController.
        // Because the observer is bound to viewLifecycleOwner, update callbacks stop once the view
        // is destroyed.
        val upgradeController = activity as? UpgradeController
        if (upgradeController != null) {
            upgradeController.observeUpdate(viewLifecycleOwner) {
                refreshVersionUpdate(it)
            }
            // Because setCheckForRedPoint is true, the result arrives through the observer above
            // into refreshVersionUpdate. The language code comes from the app's current language
            // setting.
            upgradeController.startUpgrade(
                UpgradeConfig.Builder()
                    .setBehavior(0)
                    .setLanguageCode(SellerLanguageManager.getInstance().appLanguage)
                    .setCheckForRedPoint(true)
                    .build()
            )
        }
    }

    /**
     * A non-null UpdateInfo turns the version-update red point on, and null turns it off.
     * setRedPoint returns a list position, and only that single item is redrawn. A result of -1
     * skips the redraw.
     */
    private fun refreshVersionUpdate(info: UpdateInfo?) {
        val index = if (info != null) {
            viewModel.setRedPoint(ViewHolderType.VERSION_UPDATE, true)
        } else {
            viewModel.setRedPoint(ViewHolderType.VERSION_UPDATE, false)
        }
        if (index != -1) {
            floorContainer.recyclerView.adapter?.notifyItemChanged(index)
        }
    }

    fun createViewModel(): MineFloorViewModel = MineFloorViewModel(context)

    /**
     * 注册FloorFactory
     */
    fun registerFloorFactories(floorContainer: FloorContainerView) {
        // Maps each model class to the factory that builds its floor. CommonFloorModel goes to
        // CommonFloorFactory, and TextFloorModel goes to LogoutFloorFactory.
        val adapter = FloorAdapter.create(floorContainer)

        adapter.registerCreator(CommonFloorModel::class.java, CommonFloorFactory())
        adapter.registerCreator(TextFloorModel::class.java, LogoutFloorFactory())
    }

    fun bindFloorContainer(floorContainer: FloorContainerView) {
        // Ties the container to the view lifecycle rather than the fragment's. Clearing the item
        // animator makes notifyItemChanged from refreshVersionUpdate redraw the item without
        // change animation.
        viewLifecycleOwner.lifecycle.addObserver(floorContainer)
        floorContainer.recyclerView.itemAnimator = null
        floorContainer.viewModel = viewModel
        registerFloorFactories(floorContainer)
    }

    override fun isValid(): Boolean = true

    override fun getPageSpm(): String = "profile"

    override fun getPageUrl(): String = "Profile"
}
