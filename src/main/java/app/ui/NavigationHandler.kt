package app.ui

import app.event.consume.ToastMessage

/**
 * A page that shows the toasts that its view models post, through WeakToastObserver.
 */
interface NavigationHandler {
    fun handleToast(event: ToastMessage?)
}
