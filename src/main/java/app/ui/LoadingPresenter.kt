package app.ui

import java.io.Closeable

/**
 * A page that shows one loading dialog: the loading state that view models post reaches it
 * through WeakStateObserver.
 */
interface LoadingPresenter {
    fun showDialog(cancelable: Boolean)

    fun dismissDialog(hideParents: Boolean)

    fun isDialogShowing(): Boolean

    /** True when a parent fragment or the activity already shows its loading dialog. */
    fun hasDialogInHierarchy(): Boolean = false

    fun showLoading()

    fun hideLoading()

    /** Shows the loading dialog, which closes the closeable when it is cancelled. */
    fun addCloseable(closeable: Closeable)

    fun setLoadingVisible(visible: Boolean) {
        if (visible) showLoading() else hideLoading()
    }

    fun showCloseable(closeable: Closeable) {
        addCloseable(closeable)
    }

    /** With a closeable the loading dialog can be cancelled; without one it stays. */
    fun setCloseableAvailable(available: Boolean) {
        showDialog(available)
    }
}
