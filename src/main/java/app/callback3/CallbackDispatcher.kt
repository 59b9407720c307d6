/*
 * Forwards each DefaultResult or ErrorResult, unchanged, to the matching method of the listener
 * given at construction.
 */
package app.callback3

import result.DefaultResult
import result.ErrorResult

class CallbackDispatcher(val listener: CallbackListener) {

    fun dispatchError(result: ErrorResult) {
        listener.onErrorCallback(result)
    }

    fun dispatchResult(result: DefaultResult) {
        listener.onCallback(result)
    }
}
