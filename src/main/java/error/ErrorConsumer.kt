package error

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Logs the error of a message request before it reaches the request's subscriber.
 */
class ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ErrorConsumer", "request failed", t)
    }
}
