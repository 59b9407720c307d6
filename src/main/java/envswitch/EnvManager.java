package envswitch;

import android.content.Context;

/**
 * The server environment that a debug build is switched to: its index (0 online, 1 prepare,
 * 2 test) is kept in the app's preferences.
 */
public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public int getEnvIndex(Context context) {
        return context.getSharedPreferences("env_switch", Context.MODE_PRIVATE).getInt("env_index", 0);
    }
}
