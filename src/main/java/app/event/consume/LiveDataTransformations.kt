/*
 * Adds mapAsync, a LiveData map whose function runs on a worker executor and whose results are set
 * on a MediatorLiveData on the main thread. Through ExecutorObserver's version check, results for
 * superseded source values are dropped.
 */
package app.event.consume

import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.Executor
import androidx.arch.core.util.Function as MapFunction

@CheckResult
@MainThread
@JvmName("mapAsync")
@JvmOverloads
fun <X,  Y> LiveData<X>.mapAsync(executor: Executor? = null
, mapFunction: MapFunction<X, Y>): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    val mapper: MapFunction<X, Y> = mapFunction
    // Registered through addSource, so the source is observed only while the result LiveData has
    // active observers.
    result.addSource(this, object : ExecutorObserver<X, Y>(executor) {
        override fun compute(source: X): Y {
            return mapper.apply(source) as Y
        }

        override fun deliver(value: Y) {
            result.value = value
        }
    })
    return result
}
