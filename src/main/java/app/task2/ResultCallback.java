/*
 * Receives the BusinessResult that a UiCallbackTask builds for its task id.
 */
package app.task2;

import com.bralelix.service.task.task.BusinessResult;

public interface ResultCallback {
    void onResult(BusinessResult businessResult);
}
