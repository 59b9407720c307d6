/*
 * Builds a settings sub page whose content depends on the "type" string in the fragment arguments.
 * After the layout is inflated, initView wires the title bar and the floor container, then asks
 * the shared SettingsViewModel to load floors for that type. The container observes the fragment
 * lifecycle and draws each loaded model class with the creator registered for it. The language
 * page adds a done action that calls applyLanguage, and taps on a language floor pass the chosen
 * value to the view model's setType.
 */
package com.bralelix.android.seller.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.android.seller.mine.floor.CommonFloorFactory
import com.bralelix.android.seller.mine.floor.CommonFloorModel
import com.bralelix.android.seller.mine.floor.LanguageFloorModel
import com.bralelix.android.seller.mine.floor.LanguageViewHolderCreator
import com.bralelix.android.seller.mine.floor.LogoutFloorFactory
import com.bralelix.android.seller.mine.floor.NotificationFloorFactory
import com.bralelix.android.seller.mine.floor.NotificationFloorModel
import com.bralelix.android.seller.mine.floor.TextFloorModel
import com.bralelix.android.seller.mine.view.MineSubTitleView
import com.bralelix.framework.AlgBaseFragment
import app.mine.SettingsViewModel

/**
 * Sub page showing the floors for the "setting", "privacy" or "language" type passed in the arguments.
 */
class MineSubFragment : AlgBaseFragment() {

    private lateinit var floorContainer: FloorContainerView
    private lateinit var titleBar: MineSubTitleView
    /**
     * Built once, when the fragment is constructed. The same instance backs the container, the
     * done action and the language choices.
     */
    private val viewModel = createViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context)
            .inflate(LayoutIds.fragment_mine_sub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun close() {
        // Finishes the whole host activity, not just this fragment.
        activity?.finish()
    }

    private fun createViewModel(): SettingsViewModel {
        return SettingsViewModel()
    }

    private fun initView(root: View) {
        floorContainer = root.findViewById(MineIds.floor_container)
        titleBar = root.findViewById(MineIds.title_bar)
        titleBar.bindViews()
        // The container gets the view model and its creators before loadByType runs below.
        setupFloorContainer(floorContainer)
        // Without a "type" argument, the title bar is left unbound and nothing is loaded.
        arguments?.getString("type")?.let { type ->
            val title = getTitleFor(type)
            // Only the language page gets the done text and an edit action. For "privacy", the bar
            // shows the privacy title with only a back action.
            if (type == "language") {
                titleBar.bind(title, getDoneText(),
                    back = { close() },
                    editAction = { viewModel.applyLanguage(context) })
            } else {
                titleBar.bind(title,
                    null,
                    back = { close() },
                    null)
            }
            // model process
            context?.let {
                // Skipped when the fragment has no context, so no floors are requested.
                viewModel.loadByType(it, type)
            }
        }
    }

    private fun setupFloorContainer(view: FloorContainerView) {
        // Registers the container as an observer of this fragment's lifecycle.
        lifecycle.addObserver(view)
        // Turns off RecyclerView item animations when floors change.
        view.recyclerView.itemAnimator = null
        view.viewModel = viewModel
        registerFloors(view)
    }

    private fun registerFloors(view: FloorContainerView) {
        val adapter = FloorAdapter.create(view)
        adapter.registerCreator(CommonFloorModel::class.java, CommonFloorFactory())
        adapter.registerCreator(NotificationFloorModel::class.java, NotificationFloorFactory())
        // Text floor models are drawn by the logout factory.
        adapter.registerCreator(TextFloorModel::class.java, LogoutFloorFactory())
        adapter.registerCreator(LanguageFloorModel::class.java,
            LanguageViewHolderCreator {
                updateLanguage(it)
            })
    }

    /**
     * Returns null for any other type, or when there is no context. That null is then passed to
     * titleBar.bind as the title.
     */
    private fun getTitleFor(type: String) = when (type) {
        "privacy" -> context?.resources?.getString(ErrorCodes.privacy_title)
        "setting" -> context?.resources?.getString(ErrorCodes.setting_title)
        "language" -> context?.resources?.getString(ErrorCodes.language_title)
        else -> null
    }

    private fun getDoneText() = context?.resources?.getString(ErrorCodes.done_text)

    /**
     * Receives the language value reported by a tapped language floor.
     */
    private fun updateLanguage(lan: String) {
        viewModel.setType(lan)
    }


}
