/*
 * Callback that receives a dispatched action with its view, component, page context and list
 * position.
 */
package pelrito.event

import android.content.Context
import android.view.View
import com.taobao.android.ultron.common.model.IDMComponent
import pagecontext.DxContext

fun interface ActionHandler2 {
    fun handleAction(action: String, context: Context, view: View?, component: IDMComponent, pageControl: DxContext, position: Int)
}
