/*
 * Base dialog that wraps any content in the dialog_wrap_content layout. Each setContentView
 * overload inflates that wrapper, puts the caller's content into its dialog_content frame,
 * installs the wrapper, and then builds an AlertController over it so the header and buttons come
 * from params. Subclasses receive the caller's content view through onContentViewCreated. The
 * theme is resolved in the super-constructor call, before any instance state exists. BaseBuilder
 * subclasses fill the shared params and return themselves for chaining.
 */
package app.dialog4

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import app.resources.R
import com.google.android.material.resources.MaterialAttributes
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

abstract class BaseAlertDialog<T : AlertParams>(
    dialogParams: T,
) : AppCompatDialog(
    dialogParams.context,
    resolveThemeId(dialogParams.context, dialogParams.theme)
) {

    @JvmField
    val params: T = dialogParams

    @JvmField
    var controller: AlertController? = null

    /**
     * The controller is dropped after dismissal. The next setContentView call builds a new one.
     */
    override fun dismiss() {
        super.dismiss()
        controller = null
    }

    override fun setContentView(layoutResID: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_wrap_content, null)
        val container = view.findViewById<FrameLayout>(R.id.dialog_content)
        // The content is inflated against the container so its layout params are generated, but it
        // is attached explicitly on the next line.
        val contentView = layoutInflater.inflate(layoutResID, container, false)
        container.addView(contentView)
        super.setContentView(view)
        // Order matters here: the wrapper must be the dialog's content before the controller looks
        // up the header and button views, and the controller exists before the subclass hook runs.
        initController(view)
        onContentViewCreated(contentView)
    }

    override fun setContentView(view: View) {
        val rootView = layoutInflater.inflate(R.layout.dialog_wrap_content, null)
        rootView.findViewById<FrameLayout>(R.id.dialog_content).addView(view)
        super.setContentView(rootView)
        initController(rootView)
        onContentViewCreated(view)
    }

    override fun setContentView(view: View, layoutParams: ViewGroup.LayoutParams?) {
        val rootView: View = layoutInflater.inflate(R.layout.dialog_wrap_content, null)
        rootView.findViewById<FrameLayout>(R.id.dialog_content).addView(view, layoutParams)
        super.setContentView(rootView)
        initController(rootView)
        onContentViewCreated(view)
    }

    /**
     * Receives only the caller's content view, not the wrapper.
     */
    protected open fun onContentViewCreated(contentView: View) {}

    protected fun initController(root: View) {
        controller = AlertController(this, params, root)
    }

    /**
     * T must be the concrete builder subclass itself, because every setter casts this to T without
     * a check.
     */
    abstract class BaseBuilder<T, E : AlertParams>(
        @JvmField val params: E,
    ) {

        /**
         * Despite its name, this writes dismissOnClick, which controls dismissal after a button
         * click, not the params cancelable flag.
         */
        open fun setCancelable(dismissAfterClick: Boolean): T {
            params.dismissOnClick = dismissAfterClick
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        @JvmOverloads
        open fun setNegativeButton(
            @StringRes textId: Int,
            listener: DialogInterface.OnClickListener? = null,
        ): T {
            // getText keeps any styling from the string resource.
            params.negativeText = params.context.getText(textId)
            params.negativeListener = listener
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        @JvmOverloads
        open fun setPositiveButton(
            @StringRes textId: Int,
            listener: DialogInterface.OnClickListener? = null,
        ): T {
            params.positiveText = params.context.getText(textId)
            params.positiveListener = listener
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        open fun setTitle(@StringRes titleId: Int): T {
            params.title = params.context.getText(titleId)
            @Suppress("UNCHECKED_CAST")
            return this as T
        }
    }

    companion object {
        @AttrRes
        private val defaultThemeAttr: Int = R.attr.dialogTheme

        @SuppressLint("RestrictedApi")
        private fun resolveDefaultTheme(context: Context): Int = MaterialAttributes.resolve(context, defaultThemeAttr)?.data ?: 0

        @SuppressLint("RestrictedApi")
        private fun resolveThemeId(context: Context, overrideThemeResId: Int): Int = if (overrideThemeResId == 0) {
            resolveDefaultTheme(context)
        } else {
            overrideThemeResId
        }
    }
}
