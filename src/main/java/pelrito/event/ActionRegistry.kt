/*
 * Maps action names to ActionHandler2 instances and forwards a dispatched action to the handler
 * registered for it.
 */
package pelrito.event

import android.content.Context
import android.view.View
import androidx.collection.ArrayMap
import com.taobao.android.ultron.common.model.IDMComponent
import pagecontext.DxContext

internal class ActionRegistry {
    private var actionHandlers: ArrayMap<String, ActionHandler2>? = null

    fun dispatch(action: String, context: Context, view: View?, component: IDMComponent, pageControl: DxContext, position: Int) {
        // A missing map, or an action with no handler, is silently ignored.
        actionHandlers?.get(action)?.run {
            handleAction(action, context, view, component, pageControl, position)
        }
    }
}
