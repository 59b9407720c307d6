// Stand-in for the launcher library's boot dispatcher (the maker's SDK, not served): a callback
// registered during the start runs on the main thread once the start step that registered it is
// done (when the main looper next gets to it).
package boot;

import android.os.Handler;
import android.os.Looper;

public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(final BootCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onReady);
    }
}
