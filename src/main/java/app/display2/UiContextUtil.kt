/*
 * Finds the Activity or InputMethodService behind a possibly wrapped Context by walking down its
 * baseContext chain.
 */
package app.display2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService

object UiContextUtil {

    // Unwraps ContextWrappers until an Activity or InputMethodService is found.
    fun findUiContext(context: Context): Context {
        var iterator: Context = context
        while (iterator is ContextWrapper) {
            if (iterator is Activity) {
                return iterator
            } else if (iterator is InputMethodService) {
                return iterator
            }

            val baseCtx: Context? = iterator.baseContext
            if (baseCtx == null) {
                // A wrapper with no base context ends the walk and is returned as it is, even if
                // it is neither kind.
                return iterator
            }
            iterator = baseCtx
        }

        // Reached once the chain hits a context that is not a ContextWrapper.
        throw IllegalArgumentException("Context $context is not a UiContext")
    }

}
