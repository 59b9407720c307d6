/*
 * Base fragment that shows at most one loading dialog across its chain of parent fragments and its
 * activity, forwards toast events and hooks into the activity's back-press dispatcher. onAttach
 * captures the dispatcher and onCreate registers the back callback with it, so attach must come
 * first. When that callback is enabled, a back press reaches navigateBack and then the
 * onBackPressed hook. The companion gets ViewModels scoped to any given store owner.
 */
package com.bralelix.seller.common.base

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.dialog4.CloseableDialog
import app.event.consume.ToastMessage
import app.ui.LoadingPresenter
import app.ui.NavigationHandler
import app.ui.PageUrlHost
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseFragment
import java.io.Closeable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

abstract class BaseFragment @JvmOverloads constructor(
    backPressedEnabled: Boolean = false
) : AlgBaseFragment(), PageUrlHost, LoadingPresenter, NavigationHandler {

    private var loadingDialog: CloseableDialog? = null
    /**
     * Subclasses enable this callback and override onBackPressed to take over back presses; while
     * it is disabled, the dispatcher passes them on to other callbacks.
     */
    val backPressedCallback: OnBackPressedCallback = BackPressCallback(backPressedEnabled, this)
    internal var backPressedDispatcher: OnBackPressedDispatcher? = null

    val onBackPressedDispatcher: OnBackPressedDispatcher?
        get() = backPressedDispatcher

    override fun hasDialogInHierarchy(): Boolean {
        // Walks up the parent fragments. A parent counts if it is a LoadingPresenter that shows a
        // dialog or reports one higher up. The activity is checked last, and only through
        // isDialogShowing.
        var parentPresenter = parentFragment

        while (parentPresenter != null) {
            if (parentPresenter is LoadingPresenter && (parentPresenter.isDialogShowing() || parentPresenter.hasDialogInHierarchy())) {
                return true
            }
            parentPresenter = parentPresenter.parentFragment
        }

        return activity is LoadingPresenter && (activity as LoadingPresenter).isDialogShowing()
    }

    override fun dismissDialog(hideParents: Boolean) {
        loadingDialog?.dismiss()
        // With hideParents, each LoadingPresenter ancestor and the activity is dismissed as well.
        if (hideParents) dismissParentDialogs()
    }

    override fun showDialog(cancelable: Boolean) {
        // Returning here keeps a second dialog from stacking over one shown here or by an
        // ancestor.
        if (isDialogShowing() || hasDialogInHierarchy()) return
        var dialog = loadingDialog
        if (dialog == null) {
            // The dialog is created lazily and cached. The listener below clears the cache only if
            // the dismissed dialog is still the cached one and has not been shown again.
            dialog = CloseableDialog(requireContext()).also {
                loadingDialog = it
                // Forget the dialog once it has been dismissed for good
                it.registerOnDismissListener { di: DialogInterface ->
                    if (loadingDialog == di && loadingDialog?.isShowing != true) {
                        loadingDialog = null
                    }
                }
            }
            dialog.setCancelable(cancelable)
            dialog.show()
        } else {
            if (dialog.isShowing) return
            dialog.setCancelable(cancelable)
            dialog.show()
        }
    }

    override fun handleToast(event: ToastMessage?) {
        if (event == null) return
        // A detached fragment has no context, so the toast is silently dropped.
        val context = context ?: return
        ToastUtil.showTextWithType(context, event.getMessage(context), event.type)
    }

    override fun isDialogShowing(): Boolean = loadingDialog?.isShowing ?: false

    override fun showLoading() {
        showDialog(true)
    }

    override fun hideLoading() {
        dismissDialog(false)
    }

    override fun getPageTitle(): String? = pageUrl

    /**
     * Null when detached or when the activity's intent carries no data URI.
     */
    override fun getCurrentUrl(): String? = activity?.intent?.dataString

    fun finishActivity() {
        activity?.finishAfterTransition()
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Captured here so onCreate can register backPressedCallback. Passing this fragment as
        // lifecycle owner ties the callback's registration to the fragment's lifecycle.
        activity?.let { backPressedDispatcher = it.onBackPressedDispatcher }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backPressedDispatcher?.addCallback(this, backPressedCallback)
        // Runs after the back callback is registered; the default does nothing.
        handleArguments(arguments, savedInstanceState)
    }

    open fun handleArguments(args: Bundle?, savedInstanceState: Bundle?) {}

    /**
     * These are scoped to the activity, so fragments of the same activity share one instance; they
     * return null while detached.
     */
    open fun <E : ViewModel> getActivityViewModel(modelClass: Class<E>): E? {
        return activity?.let { obtainViewModel(it, modelClass) }
    }

    open fun <E : ViewModel> getActivityKeyedViewModel(key: String, modelClass: Class<E>): E? {
        return activity?.let { obtainKeyedViewModel(it, key, modelClass) }
    }

    fun navigateBack() {
        // When the callback is enabled, the subclass's onBackPressed handles the press; otherwise
        // it is passed to the activity's dispatcher.
        if (backPressedCallback.isEnabled) onBackPressed()
        else onBackPressedDispatcher?.onBackPressed()
    }

    override fun addCloseable(closeable: Closeable) {
        // Shows a cancelable dialog first so that a cached dialog exists to hold the closeable.
        showDialog(true)
        loadingDialog?.addCloseable(closeable)
    }

    open fun dismissParentDialogs() {
        var parent: Fragment? = parentFragment

        while (parent != null) {
            // dismissDialog(false) stops each ancestor from walking its own parents again.
            if (parent is LoadingPresenter) parent.dismissDialog(false)
            parent = parent.parentFragment
        }

        val activity = activity
        if (activity is LoadingPresenter) activity.dismissDialog(false)
    }

    fun setActivityResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    open fun onBackPressed() {}

    class BackPressCallback(enabled: Boolean, private val fragment: BaseFragment) :
        OnBackPressedCallback(enabled) {

        override fun handleOnBackPressed() {
            fragment.navigateBack()
        }
    }

    companion object ViewModelHelper {
        @JvmStatic
        fun <E : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, modelClass: Class<E>): E {
            return ViewModelProvider(owner).get(modelClass)
        }

        @JvmStatic
        fun <E : ViewModel> obtainKeyedViewModel(
            owner: ViewModelStoreOwner,
            key: String,
            modelClass: Class<E>
        ): E {
            return ViewModelProvider(owner).get(key, modelClass)
        }

        @JvmStatic
        fun createDefaultKey(modelClass: Class<*>, who: String?): String {
            val defaultKey = StringBuilder("com.bralelix.seller.common.base.BaseFragment.DefaultKey")
            if (who != null) {
                defaultKey.append(".").append(who)
            }
            return defaultKey.append(":").append(modelClass.canonicalName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")).toString()
        }
    }
}
