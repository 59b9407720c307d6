/*
 * A dialog that owns Closeable resources and passes dismissal on to several listeners. In init it
 * registers itself as the platform dismiss listener. On dismiss it closes each added Closeable in
 * insertion order, removing each one, and then notifies every registered listener. Direct
 * setOnDismissListener calls are blocked by throwing, so the listener registered in init stays in
 * place. Both lists are created lazily on first add.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDialog
import app.resources.R
import java.io.Closeable
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

public class CloseableDialog
@JvmOverloads
constructor(context: Context, theme: Int = 0) :
    AppCompatDialog(context, resolveThemeId(context, theme)), DialogInterface.OnDismissListener {

    private var closeables: ArrayList<Closeable>? = null
    private var dismissListeners: ArrayList<DialogInterface.OnDismissListener>? = null

    init {
        // super is needed here because this class's own override throws.
        super.setOnDismissListener(this)
    }

    fun addCloseable(closeable: Closeable) {
        // The list is created on first use, so a dialog with no closeables never allocates one.
        closeables = closeables ?: ArrayList()
        closeables?.add(closeable)
    }

    fun registerOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListeners = dismissListeners ?: ArrayList()
        dismissListeners?.add(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_closeable)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Each closeable is removed right after it closes, so a later dismiss does not close it
        // again. If close throws, the remaining closeables stay in the list and the dismiss
        // listeners are not called.
        closeables?.iterator()?.also {
            while (it.hasNext()) {
                it.next().close()
                it.remove()
            }
        }
        // Listeners are never removed, so they run on every dismiss.
        dismissListeners?.forEach { it.onDismiss(dialog) }
    }

    @Deprecated(
        "Use registerOnDismissListener instead",
        ReplaceWith("registerOnDismissListener(listener)"),
        level = DeprecationLevel.ERROR
    )
    // The ERROR deprecation level stops Kotlin callers at compile time. Callers that still reach
    // this method, such as Java code, get the exception.
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        throw UnsupportedOperationException("Use registerOnDismissListener instead")
    }

    companion object {
        /**
         * Theme 0 resolves the closeableDialogTheme attribute, falling back to DialogTheme when
         * the attribute is absent. Any non-zero id is used as given.
         */
        private fun resolveThemeId(context: Context, themeResId: Int): Int {
            var resId = themeResId
            if (resId == 0) {
                val tv = TypedValue()
                if (context.theme.resolveAttribute(R.attr.closeableDialogTheme, tv, true)) {
                    resId = tv.resourceId
                } else {
                    resId = R.style.DialogTheme
                }
            }
            return resId
        }
    }
}
