/*
 * Stand-in for the hot-patch runtime's patch loader: it looks for a patch to apply at start and
 * tells its callback whether one was applied. No patch is ever installed on this host (see
 * InstrumentAPI), so the answer is always that none was.
 */
package hotpatch;

import android.content.Context;

public final class ConfigLoader {
    public interface Callback {
        void onLoaded(boolean applied);
    }

    private static final ConfigLoader INSTANCE = new ConfigLoader();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void load(Callback callback) {
        if (callback != null) {
            callback.onLoaded(false);
        }
    }
}
