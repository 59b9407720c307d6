/*
 * When data arrives, shows the message fixed at construction as an INFO toast and ignores the data
 * itself; incoming messages are ignored.
 */
package app.callback2

import android.content.Context
import com.bralelix.common.util.ToastUtil
import java.lang.ref.WeakReference

class ToastCallback(context: Context, @JvmField val message: String?) : RefreshCallback {
    /**
     * Held weakly so the callback does not keep the context alive; once the context is collected,
     * onData shows nothing.
     */
    @JvmField
    val contextRef = WeakReference<Context>(context)
    override fun onData(refresh: Boolean, data: Any?) {
        contextRef.get()?.let {ctx->
            ToastUtil.showTextWithType(ctx, message, ToastUtil.ToastType.INFO)
        }
    }

    override fun onMessage(refresh: Boolean, message: String?) {
    }
}
