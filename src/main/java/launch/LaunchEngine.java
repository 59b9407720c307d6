package launch;

import android.app.Application;

/**
 * Holds the application for the service locator and the module loader.
 */
public class LaunchEngine {

    /**
     * Told when a class that the manifest names can't be loaded or made.
     */
    public interface ModuleLoadListener {
        void onModuleNotFound(String className);
    }

    public interface ErrorCallback {
        void onError(String tag);
    }

    private static final LaunchEngine instance = new LaunchEngine();

    private Application application;
    private ModuleLoadListener moduleLoadListener;
    private ErrorCallback errorCallback;

    public static LaunchEngine getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * A service registered by name ahead of the manifest's mapping. This program registers none:
     * the locator then makes the class that the manifest maps.
     */
    public BaseService getService(String name) {
        return null;
    }

    public ModuleLoadListener getModuleLoadListener() {
        return moduleLoadListener;
    }

    public void setModuleLoadListener(ModuleLoadListener moduleLoadListener) {
        this.moduleLoadListener = moduleLoadListener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * A class that the manifest names is missing from the program: the error callback hears of it.
     */
    public void handleClassNotFound() {
        if (errorCallback != null) {
            errorCallback.onError("class");
        }
    }
}
