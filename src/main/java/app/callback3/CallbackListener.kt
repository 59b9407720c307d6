/*
 * Callback contract: onCallback takes a DefaultResult and onErrorCallback takes an ErrorResult.
 */
package app.callback3

import result.DefaultResult
import result.ErrorResult

interface CallbackListener {

    fun onCallback(result: DefaultResult)

    fun onErrorCallback(result: ErrorResult)
}
