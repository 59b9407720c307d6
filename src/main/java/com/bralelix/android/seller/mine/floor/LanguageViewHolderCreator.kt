/*
 * Builds and binds the rows of a single-choice language list inside a floor container. The factory
 * records every view holder it creates and gives each one the onLanguageSelected callback. When an
 * unselected row is tapped, that callback passes the language code to onConfirm and clears the
 * tick on every other recorded holder, while the tapped holder shows its own tick and marks its
 * model selected. Each row's selection, dividers, height, text color and background come from the
 * bound model's languageData.
 */
package com.bralelix.android.seller.mine.floor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.language.LanguageEntry
import app.language.SellerLanguageManager
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.mine.CornerDrawables
import com.bralelix.android.seller.mine.LayoutIds
import com.bralelix.android.seller.mine.R
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.service.utils.AndroidUtil

class LanguageViewHolderCreator(val onConfirm: (String) -> Unit) :
    ViewHolderFactory<LanguageViewHolderCreator.LanguageViewHolder> {

    private val holders = mutableListOf<LanguageViewHolder>()

    /**
     * onConfirm runs before the other rows are cleared, and the chosen holder itself is skipped by
     * identity.
     */
    private val onLanguageSelected = { lan: String, holder: LanguageViewHolder ->
        onConfirm(lan)
        holders.filter { it != holder }.forEach {
            it.clearSelection()
        }
    }

    override fun createViewHolder(parent: ViewGroup): LanguageViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(LayoutIds.languageItem, parent, false)
        return LanguageViewHolder(itemView, onLanguageSelected).also { holders.add(it) }
    }

    class LanguageViewHolder(itemView: View, val onSelect: (String, LanguageViewHolder) -> Unit) :
        FloorAdapter.FloorViewHolder<LanguageFloorModel>(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val selectIcon: View = itemView.findViewById(R.id.iv_select)
        private val topSpline: View = itemView.findViewById(R.id.top_spline)
        private val middleSpline: View = itemView.findViewById(R.id.middle_spline)
        private val bottomSpline: View = itemView.findViewById(R.id.bottom_spline)
        private val contentContainer: LinearLayout = itemView.findViewById(R.id.content_container)
        private var viewModel: LanguageFloorModel? = null

        override fun onBind(model: LanguageFloorModel?) {
            if (model == null) {
                return
            }
            this.viewModel = model
            val needBottomSpline = model.languageData.needBottomSpline
            val needTopSpline = model.languageData.needTopSpline
            val needMiddleSpline = model.languageData.needMiddleSpline
            val languageConfig = model.languageData.data
            titleView.text = languageConfig.displayName

            // check if select
            val appLanguage = (SellerLanguageManager.getInstance().appLanguage)
            // Only the part before the first underscore is compared, so an app language "en_US"
            // matches an entry whose language is "en". A value without an underscore is used
            // whole.
            val languagePrefix = appLanguage.split("_")[0]

            // An explicit select flag on the model wins over the app-language check, which is used
            // only when the flag is null.
            val selected = model.languageData.select ?: (languagePrefix == languageConfig.language)
            itemView.setOnClickListener {
                // The captured value is only a fallback, because onItemClick re-reads the model's
                // flag, so a row cleared after this bind is seen as unselected.
                onItemClick(model, selected, this, languageConfig, it)
            }
            if (selected) {
                selectIcon.visibility = View.VISIBLE
            } else {
                selectIcon.visibility = View.GONE
            }

            // -1 means no color override, which leaves the title's current text color.
            if (model.languageData.contentTextColor != -1) {
                titleView.setTextColor(model.languageData.contentTextColor)
            }

            if (needBottomSpline) {
                bottomSpline.visibility = View.VISIBLE
            } else {
                bottomSpline.visibility = View.GONE
            }

            if (needTopSpline) {
                topSpline.visibility = View.VISIBLE
            } else {
                topSpline.visibility = View.GONE
            }

            if (needMiddleSpline) {
                middleSpline.visibility = View.VISIBLE
            } else {
                middleSpline.visibility = View.GONE
            }

            val params = contentContainer.layoutParams
            // The height is in dp and is converted to pixels. If the container has no layout
            // params yet, nothing is changed.
            params?.height = AndroidUtil.dpToPx(itemView.context, model.languageData.height)

            val cornerDrawableId = when (model.languageData.cornerStyle) {
                CornerStyle.WHOLE -> CornerDrawables.whole
                CornerStyle.TOP -> CornerDrawables.top
                CornerStyle.BOTTOM -> CornerDrawables.bottom
                else -> CornerDrawables.noCorner
            }
            contentContainer.background = AppCompatResources.getDrawable(itemView.context, cornerDrawableId)
        }

        fun clearSelection() {
            selectIcon.visibility = View.GONE
            // Setting false rather than null keeps a later bind of this model from falling back to
            // the language match.
            viewModel?.languageData?.select = false
        }

        companion object {
            private fun onItemClick(
                viewModel: LanguageFloorModel,
                initSelected: Boolean,
                holder: LanguageViewHolder,
                languageConfig: LanguageEntry,
                view: View
            ) {
                var selected = initSelected
                viewModel.languageData.select?.let {
                    selected = it
                }
                // Tapping a row that is already selected does nothing, so onConfirm is not called
                // twice for the same choice.
                if (!selected) {
                    // update UI
                    holder.onSelect(languageConfig.language, holder)
                    holder.selectIcon.visibility = View.VISIBLE
                    // update mode
                    viewModel.languageData.select = true
                }
            }
        }
    }
}
