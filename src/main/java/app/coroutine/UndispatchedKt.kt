@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts this coroutine function in the current thread without dispatching, with the thread context
 * of [completion]'s context installed while it runs up to its first suspension.
 * A result or failure produced without suspending is delivered to [completion].
 */
public fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    // The probed completion is used for both the start and the delivery, so debug probes see the
    // whole run.
    val probeCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // Installs the context's thread-local elements for the synchronous part. The finally
        // restores the caller's state whether the block returns, suspends or throws.
        val state = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(probeCompletion)
        } finally {
            restoreThreadContext(context, state)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion and not passed to the caller.
        probeCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the body will resume the completion itself later. Any other value
    // is the finished result and is delivered now.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probeCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Same as [startUndispatched], for a coroutine function with the receiver [receiver].
 */
public fun <R, T> (suspend R.() -> T).startUndispatchedWithReceiver(receiver: R, completion: Continuation<T>) {
    val probeCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val state = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, probeCompletion)
        } finally {
            restoreThreadContext(context, state)
        }
    } catch (e: Throwable) {
        probeCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probeCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Runs [block] with [receiver] undispatched, using this coroutine as its completion.
 *
 * @return [COROUTINE_SUSPENDED] if the block suspended or the coroutine still waits for its children,
 *   otherwise the unboxed final state; an exceptional final state is thrown.
 */
internal fun <T, R> ScopeCoroutine<T>.runUndispatchedBlock(receiver: R, block: suspend R.() -> T): Any? {
    var result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception becomes a completion state. It then goes through the same completion
        // path as a normal result.
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // Still-running children give COMPLETING_WAITING_CHILDREN, and that is reported as suspension.
    // The final state is delivered when they finish.
    var result2 = makeCompletingOnce(result)

    return when {
        result2 === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        result2 is CompletedExceptionally -> {
            throw result2.cause
        }
        else -> unboxState(result2)
    }
}

/**
 * Like [runUndispatchedBlock], but a [TimeoutCancellationException] raised by this very coroutine is not thrown:
 * then the block's own exception is thrown if it failed, otherwise its result is returned.
 */
internal fun <T, R> ScopeCoroutine<T>.runUndispatchedWithTimeout(receiver: R, block: suspend R.() -> T): Any? {
    var result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    var result2 = makeCompletingOnce(result)

    return when {
        result2 === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        result2 is CompletedExceptionally -> {
            val cause = result2.cause
            // Only this coroutine's own timeout is kept from being thrown. A timeout from a nested
            // scope propagates.
            if (cause is TimeoutCancellationException && cause.coroutine === this /* not someone else's timeout */) {
                // If the block had already failed, its own exception wins over the timeout.
                // Otherwise its raw return value is returned.
                if (result is CompletedExceptionally) throw result.cause
                result
            } else {
                throw cause
            }
        }
        else -> {
            unboxState(result2)
        }
    }
}
