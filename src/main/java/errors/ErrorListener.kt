/*
 * Declares one callback that receives error details together with their severity level.
 */
package errors

import com.bralelix.android.aeflash.error.ErrorLevel
import errortracking.ErrorInfo

public interface ErrorListener {
    public abstract fun onError(errorInfo: ErrorInfo, errorLevel: ErrorLevel)
}
