package gdm;

import android.app.Application;

import com.bralelix.app.init.tasks.InitNetwork;
import com.bralelix.service.utils.ProcessHelper;

import accs.NetworkInitializer;
import appcontext.AppContextHolder;

/**
 * The gateway's network set-up as a request sees it: the set-up that the start's InitNetwork task
 * runs, run on a request's first use where the start has not run it yet.
 */
public class GdmInitManager {

    private static final GdmInitManager INSTANCE = new GdmInitManager();

    public static GdmInitManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return NetworkInitializer.isInitialized();
    }

    public void init() {
        Application app = AppContextHolder.getApplication();
        NetworkInitializer.init(app, InitNetwork.Companion.getEnvConfig(), InitNetwork.Companion.isDebugMode(),
                ProcessHelper.isMainProcess(app));
    }
}
