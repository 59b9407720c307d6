/*
 * Declares a single no-argument finish signal with no result or error details.
 */
package seller.user.callback

interface SimpleCallback {
    fun onFinished()
}
