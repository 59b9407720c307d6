@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Starts this coroutine with [completion], dispatching its first resumption in a cancellable way
 * through the interceptor of the completion's context.
 * A failure while starting is delivered to [completion] and rethrown.
 */
@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    try {
        // Going through the interceptor runs the first step on the completion's dispatcher. The
        // cancellable resume skips the body if the job is cancelled before dispatch.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

/**
 * Resumes [completion] with the failure [e] and then rethrows [e].
 */
internal fun resumeWithFailure(completion: Continuation<*>, e: Throwable): Nothing {
    // The completion gets the failure first, so whoever waits on it sees it. The rethrow then also
    // reaches the caller.
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this continuation with [Unit] through its interceptor in a cancellable way.
 * A failure while dispatching is delivered to [fatalCompletion] and rethrown.
 */
public fun Continuation<Unit>.dispatchCoroutine(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure goes to fatalCompletion, not to this continuation.
        resumeWithFailure(fatalCompletion, e)
    }
}

/**
 * Starts this coroutine with [receiver] and [completion], dispatching its first resumption in a cancellable way.
 * [onCancellation] is passed on to the cancellable resumption.
 * A failure while starting is delivered to [completion] and rethrown.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}
