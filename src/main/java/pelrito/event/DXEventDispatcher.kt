/*
 * Turns an action into one DXEventInfo for each typed event that the component declares for it,
 * and passes each one to a listener. The action can come from a DX event or from a direct call. An
 * action listener is looked up by name, and the default router is the fallback, matching by event
 * type. Components with no events for the action go to the action registry instead. All failures
 * are logged, not thrown.
 */
package pelrito.event

import android.content.Context
import android.view.View
import androidx.collection.ArrayMap
import com.bralelix.service.utils.Logger2
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.ultron.common.model.IDMComponent
import pagecontext.DxContext
import java.lang.ref.WeakReference

class DXEventDispatcher : DXAbsEventHandler() {
    private var actionListeners: ArrayMap<String, ActionListener>? = null
    private val defaultRouter = DefaultEventRouter()

    private val actionRegistry = ActionRegistry()

    /**
     * With only the action in the array, no parameter string is parsed.
     */
    fun dispatchAction(context: Context, view: View?, component: IDMComponent, action: String, position: Int, pageControl: DxContext) {
        handleActionEvent(context, view, component, arrayOf(action), position, pageControl)
    }

    // arguments[0] is the action, arguments[1] an optional parameter string
    fun handleActionEvent(context: Context, view: View?, component: IDMComponent, arguments: Array<out Any?>, position: Int, pageControl: DxContext) {
        try {
            // A non-string first argument ends handling quietly, and an empty array throws, which
            // the catch below absorbs.
            val action = arguments[0] as? String ?: return
            // A registered action listener takes the default router's place as the first handler
            // for that action.
            val listener = actionListeners?.get(action) ?: defaultRouter
            val params = arguments.getOrNull(1) as? String

            val events = component.eventMap?.get(action)
            // With a null or empty event list, only the registry is tried and listeners are never
            // consulted.
            if (events.isNullOrEmpty()) {
                Logger2.warn(TAG, "handleActionEvent: ${arguments.contentToString()}, position: $position, view: $view context: $context, but no event map")
                actionRegistry.dispatch(action, context, view, component, pageControl, position)
                return
            }

            Logger2.debug(TAG, "handleActionEvent: ${arguments.contentToString()}, position: $position, view: $view context: $context")

            val paramMap = parseParams(params)
            for (event in events) {
                // Untyped events are skipped, since every listener routes by type.
                val eventType = event?.type
                if (eventType.isNullOrEmpty()) {
                    continue
                }
                Logger2.debug(TAG, "handleEvent: action: $action eventType: $eventType")
                // The view is held weakly, so the event info does not by itself keep the view
                // alive.
                val eventInfo = DXEventInfo(action, eventType, context, pageControl, view?.let { WeakReference<View>(it) }, component, paramMap, event, position)
                var handled = listener.onAction(action, eventInfo)
                // The default router gets a second try only when it was not the first listener, so
                // it never runs twice for the same event.
                if (!handled && listener != defaultRouter) {
                    handled = defaultRouter.onAction(action, eventInfo)
                }
                if (!handled) {
                    Logger2.warn(TAG, "PelriToEventDispatcher handleEvent: action: $action eventType: $eventType not handled")
                }
            }
        } catch (t: Throwable) {
            // Any error, including a listener's, is logged and swallowed, so the events after the
            // failing one are skipped.
            Logger2.errorWithThrowable(TAG, "", t)
        }
    }

    /**
     * Splits comma-separated key=value pairs: "a=1,b" gives a→"1" and b→null, "a=1=2" keeps "1",
     * and a repeated key keeps its last value. Null or empty input returns null.
     */
    fun parseParams(pelritoParam: String?): Map<String, String?>? {
        if (pelritoParam.isNullOrEmpty()) {
            return null
        }
        val args = pelritoParam.split(',')
        val paramMap = ArrayMap<String, String?>(args.size)
        for (arg in args) {
            val array = arg.split('=')
            paramMap[array[0]] = array.getOrNull(1)
        }
        return paramMap
    }

    /**
     * These listeners serve any action that has no listener of its own, and they also act as the
     * fallback.
     */
    fun registerEventListener(listener: EventTypeListener) {
        // default router will filter by event type
        defaultRouter.addListener(listener)
    }

    /**
     * Makes the router the first listener for each action it lists, and a later registration
     * overwrites an earlier one.
     */
    fun registerEventRouter(listener: DefaultEventRouter) {
        registerActionListener(listener.actions, listener)
    }

    fun registerActionListener(actions: Array<String>, listener: ActionListener) {
        val listeners = actionListeners ?: ArrayMap<String, ActionListener>().also { actionListeners = it }
        for (action in actions) {
            listeners[action] = listener
        }
    }

    /**
     * Stops without dispatching if the runtime context, root view, arguments, DxContext user
     * context or its component is missing.
     */
    override fun handleEvent(event: DXEvent, args: Array<out Any?>?, context: DXRuntimeContext?) {
        context ?: return
        val rootView = context.rootView ?: return
        if (args.isNullOrEmpty()) {
            return
        }

        val position = rootView.position
        val view = context.widgetNode?.wRView?.get()
        val androidContext = context.context
        val dxContext = context.userContext as? DxContext ?: return
        val component = dxContext.component ?: return
        handleActionEvent(androidContext, view, component, args, position, dxContext)
    }

    companion object {
        private const val TAG = "PelriToEventDispatcher"
    }
}
