/*
 * Defines adding a WindowLayoutInfo callback for a context with a given executor, and removing it
 * again by passing the same callback.
 */
package window.layout

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

interface WindowLayoutInfoSource {
    fun addWindowLayoutInfoListener(context: Context, executor: Executor, callback: Consumer<WindowLayoutInfo>)
    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>)
}
