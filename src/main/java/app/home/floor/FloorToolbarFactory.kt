/*
 * Builds view holders for a home floor that shows a no-permission tip, inflating the
 * floor_no_permission layout for each one. Each holder looks up the toolbar and the tip text view
 * once, when it is built. onBind then copies the NoPermissionFloor's title and noPermissionTip
 * from its floorModel into those views.
 */
package app.home.floor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.home.widget.HomeFloorToolbar
import floor.widgets.WidgetViewHolder
import resid.R.layout as LayoutIds
import resid.R.id as ResId

class FloorToolbarFactory: ViewHolderFactory<FloorToolbarFactory.FloorToolbarViewHolder>{

    override fun createViewHolder(parent: ViewGroup): FloorToolbarViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.floor_no_permission, parent,false)
        return FloorToolbarViewHolder(itemView)
    }

    class FloorToolbarViewHolder(root: View): WidgetViewHolder<NoPermissionFloor>(root) {

        val toolbar: HomeFloorToolbar = root.findViewById(ResId.floor_toolbar)
        val noPermissionText: TextView = root.findViewById(ResId.tv_no_permission)

        override fun onBind(viewModel: NoPermissionFloor?) {
            // A null view model gives a null title and a null tip, and both are passed to the
            // views as they are.
            val title = viewModel?.run {
                floorModel.title
            }
            toolbar.setTitle(title)
            noPermissionText.text = viewModel?.floorModel?.noPermissionTip
        }

    }
}
