/*
 * Immutable bundle of one event's action, type, contexts, weakly held view, component, parsed
 * parameters and list position.
 */
package pelrito.event

import android.content.Context
import android.view.View
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.common.model.IDMEvent
import pagecontext.DxContext
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

/**
 * JvmField exposes each value as a public field, so Java callers read it directly instead of
 * through a getter.
 */
class DXEventInfo(
        @JvmField
        val action: String,
        @JvmField
        val eventType: String,
        @JvmField
        val context: Context,
        @JvmField
        val userContext: DxContext,
        @JvmField
        val view: WeakReference<View>?,
        @JvmField
        val component: IDMComponent,
        @JvmField
        val params: Map<String, String?>?,
        @JvmField
        val event: IDMEvent,
        @JvmField
        val position: Int,
)
