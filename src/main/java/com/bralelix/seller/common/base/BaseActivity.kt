/*
 * Base activity for seller pages. On create and on each new intent it adjusts the intent through
 * IntentHelper using the page's opening mode, then passes it to the overridable handleIntent hook
 * with a flag that says which path ran. It keeps one loading dialog in the dialog field.
 * showDialog creates that dialog lazily and its dismiss listener clears it again, and showLoading,
 * hideLoading and addCloseable all go through it. Touch events reach TouchKeyboardHelper only
 * after setTouchKeyboardEnabled(true).
 */
package com.bralelix.seller.common.base

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import androidx.annotation.MenuRes
import app.dialog4.CloseableDialog
import app.event.consume.ToastMessage
import app.ui.LoadingPresenter
import app.ui.NavigationHandler
import app.ui.PageUrlHost
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.seller.common.utils.IntentHelper
import java.io.Closeable

abstract class BaseActivity : AlgBaseActivity(), TouchKeyboardHelper.FocusHost, LoadingPresenter, NavigationHandler,
    PageUrlHost {
    /**
     * Read and written by showDialog, dismissDialog, isDialogShowing and addCloseable; null until
     * the first showDialog and again after the dismiss listener clears it.
     */
    internal var dialog: CloseableDialog? = null

    override fun getCurrentUrl(): String? = intent?.dataString

    override fun getPageTitle(): String? = getPageName()

    private val touchKeyboardHelper = TouchKeyboardHelper(this)
    /**
     * Off by default, so dispatchTouchEvent skips the helper until a page turns it on.
     */
    private var touchKeyboardEnabled = false

    fun setTouchKeyboardEnabled(enabled: Boolean) {
        touchKeyboardEnabled = enabled
    }

    private var homeAsUp = false

    /**
     * Shows the action bar's up button, now and on any toolbar set later as the action bar; a page
     * that asks before it is created (from its constructor) gets it on its toolbar.
     */
    fun setHomeAsUp(enabled: Boolean) {
        homeAsUp = enabled
        // While baseContext is still null only the flag is stored, and setSupportActionBar applies
        // it later.
        if (baseContext != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        }
    }

    override fun setSupportActionBar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.setSupportActionBar(toolbar)
        // A newly set toolbar does not carry the earlier setting, so the stored flag is applied to
        // it again here.
        if (homeAsUp) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * 0 means no menu, and onCreateOptionsMenu then returns the superclass result unchanged.
     */
    @MenuRes
    open fun getMenuResId(): Int = 0

    /** The page's background, as its window draws it. */
    open fun getPageBackground(): Drawable? = window?.decorView?.background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        touchKeyboardHelper.updateTouchSlop()

        val intent = intent
        // The intent is adjusted before handleIntent sees it, as in onNewIntent, so both paths
        // hand the hook the same form of intent.
        IntentHelper.modifyPageOpeningIntent(this, intent, getPageOpeningMode())
        handleIntent(true, intent, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val supperResult = super.onCreateOptionsMenu(menu)
        val menuResId = getMenuResId()
        return if (menuResId != 0) {
            menuInflater.inflate(menuResId, menu)
            true
        } else {
            supperResult
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        IntentHelper.modifyPageOpeningIntent(this, intent, getPageOpeningMode())
        handleIntent(false, intent, null)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the back dispatcher when the superclass did not navigate up, and always
        // reports the up action as handled.
        if (!super.onSupportNavigateUp()) onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The superclass runs first, so views get the event as usual; the helper only observes it
        // and cannot change the returned result.
        val result = super.dispatchTouchEvent(ev)
        val enabled = touchKeyboardEnabled
        if (enabled) {
            touchKeyboardHelper.onTouchEvent(ev)
        }
        return result
    }

    fun hideKeyboard(view: View) {
        touchKeyboardHelper.hideSoftInput(view)
    }

    override fun addCloseable(closeable: Closeable) {
        // Creates or reshows the dialog first so that there is a dialog to register the closeable
        // with.
        showDialog(true)
        dialog?.addCloseable(closeable)
    }

    /**
     * Mode handed to [IntentHelper] when the opening intent is adjusted.
     */
    open fun getPageOpeningMode(): Int = 1

    open fun handleIntent(
        isCreate: Boolean,
        intent: Intent?,
        savedInstanceState: Bundle?
    ) {
    }

    open fun getLogoDrawable(): Drawable? = null

    override fun handleToast(event: ToastMessage?) {
        event?.let { msg ->
            ToastUtil.showTextWithType(this, msg.getMessage(this), msg.type)
        }
    }

    override fun isDialogShowing(): Boolean = dialog?.isShowing == true

    override fun showDialog(cancelable: Boolean) {
        // Returns early while the dialog is visible, so a second call leaves its cancelable
        // setting as it was.
        if (isDialogShowing()) return
        val dialog = dialog
        if (dialog == null) {
            CloseableDialog(this).apply {
                this@BaseActivity.dialog = this
                // Forget the dialog once it has been dismissed
                registerOnDismissListener { dismissed ->
                    val current = this@BaseActivity.dialog
                    // The field is cleared only if the dismissed dialog is still the current one
                    // and is not showing, so dismissing an older instance cannot drop a newer
                    // dialog.
                    if (current == dismissed && current?.isShowing != true) this@BaseActivity.dialog = null
                }
                setCancelable(cancelable)
                show()
            }
        } else if (!dialog.isShowing) {
            dialog.setCancelable(cancelable)
            dialog.show()
        }
    }

    override fun dismissDialog(hideParents: Boolean) {
        // Exceptions from dismissing are swallowed, and nothing is done once the activity is
        // finishing or destroyed.
        runCatching {
            if (!isFinishing && !isDestroyed) {
                if (dialog?.isShowing != false) dialog?.dismiss()
            }
        }
    }

    override fun showLoading() {
        showDialog(true)
    }

    override fun hideLoading() {
        dismissDialog(false)
    }
}
