/*
 * A progress dialog configured through its Builder, which fills a ProgressParams and constructs
 * the dialog. After the content layout is set, a DialogBinder is created, and its progress view is
 * used both to update progress and to post a delayed dismiss. binder is null before onCreate and
 * after dismiss; show creates it again, and both show and dismiss cancel any pending delayed
 * dismiss. The dismissScheduled flag tracks whether a delayed dismiss is pending.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import app.resources.R
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

public class ProgressDialog2
private constructor(private val params: ProgressParams) :
    AppCompatDialog(params.context, resolveThemeId(params.context, params.theme)) {

    // A single Runnable instance is kept so that removeCallbacks can find and cancel the posted
    // one.
    private val dismissRunnable: Runnable = Runnable { dismiss() }

    private var binder: DialogBinder? = null
    private var dismissScheduled = false

    // Without a binder this does nothing, and dismissScheduled keeps its value.
    public fun cancelDismiss() {
        binder
            ?.progress
            ?.also {
                dismissScheduled = false
                it.removeCallbacks(dismissRunnable)
            }
    }

    // Reposting replaces any earlier timer. For example, a call with 500 at t=0 and another with
    // 500 at t=300 dismiss at t=800. With no binder, the dialog dismisses at once.
    public fun dismissDelayed(delayInMillis: Long) {
        binder
            ?.progress
            ?.also {
                dismissScheduled = true
                it.removeCallbacks(dismissRunnable)
                it.postDelayed(dismissRunnable, delayInMillis)
            } ?: run { dismiss() }
    }

    public override fun dismiss() {
        // Pending callbacks are cancelled first, while binder and its progress view still exist.
        cancelDismiss()
        super.dismiss()
        // After this, setProgress and delayed dismissal do nothing until show recreates the
        // binder.
        binder = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
        // The binder is created after setContentView because it works with the inflated layout.
        binder = DialogBinder(this, params)
    }

    public override fun show() {
        super.show()
        // super.show() runs onCreate the first time; after a dismiss the binder is made again
        // here, so it exists. Any delayed dismiss still pending is cancelled on show.
        if (binder == null) {
            binder = DialogBinder(this, params)
        }
        cancelDismiss()
    }

    public fun isDismissScheduled(): Boolean = dismissScheduled

    // Does nothing when there is no binder, and it does not update params.progress.
    public fun setProgress(progress: Int) {
        binder?.progress?.setProgress(progress)
    }

    public class Builder(context: Context) {
        private val params = ProgressParams(context)

        /**
         * A cancelable dialog is also made cancelable by touching outside it. The dismiss listener
         * is always set, even when it is null.
         */
        public fun build(): ProgressDialog2 = ProgressDialog2(params).apply { setCancelable(params.cancelable) }
            .also {
                if (params.cancelable) {
                    it.setCanceledOnTouchOutside(true)
                }
            }.also { it.setOnDismissListener(params.dismissListener) }

        /**
         * build() is followed by show(), so onCreate has run and the binder exists when this
         * returns.
         */
        public fun buildAndShow(): ProgressDialog2 = build().apply { show() }

        public fun setCancelable(cancelable: Boolean): Builder {
            params.cancelable = cancelable
            return this
        }

        public fun setMax(max: Int): Builder {
            params.max = max
            return this
        }

        public fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            params.dismissListener = onDismissListener
            return this;
        }

        public fun setProgress(progress: Int): Builder {
            params.progress = progress
            return this
        }

        public fun setTitle(@StringRes titleId: Int): Builder {
            params.title = params.context.getText(titleId)
            return this;
        }

        @JvmOverloads
        public fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener? = null): Builder {
            params.negativeText = params.context.getText(textId)
            params.negativeListener = listener
            return this;
        }
    }

    // Adds the progress value and maximum to the alert settings. They reach DialogBinder together
    // with the other params.
    class ProgressParams(context: Context) : AlertParams(context) {
        @JvmField
        var progress: Int = 0

        @JvmField
        var max: Int = 0
    }

    companion object {
        /**
         * Theme 0 resolves the progressDialogTheme attribute, falling back to DialogTheme when the
         * attribute is absent. Any non-zero id is used as given.
         */
        private fun resolveThemeId(context: Context, themeResId: Int): Int {
            var resId = themeResId
            if (resId == 0) {
                val tv = TypedValue()
                if (context.theme.resolveAttribute(R.attr.progressDialogTheme, tv, true)) {
                    resId = tv.resourceId
                } else {
                    resId = R.style.DialogTheme
                }
            }
            return resId
        }
    }
}
