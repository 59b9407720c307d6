/*
 * Declares runOnWorker, which takes a ResultSupplier and returns a result of the same type.
 */
package threading;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface MainThreadRunner {

    <T> T runOnWorker(ResultSupplier<T> resultSupplier);

    public interface ResultSupplier<T> {
        T supply();
    }

}
