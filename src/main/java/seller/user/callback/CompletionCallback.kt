/*
 * Completion signal, annotated so that it is invoked on the main thread.
 */
package seller.user.callback

import androidx.annotation.MainThread

public interface CompletionCallback {
    /**
     * 当任务完成时调用的回调方法
     *
     * 该方法被标注为 @MainThread，表示它应在主线程（UI线程）上调用。
     */
    @MainThread
    fun onCompleted()
}
