package launch;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.module.ModuleRegistry;
import appcontext.AppContextHolder;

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
    private LaunchConfig config;
    private final List<String> moduleClasses = new ArrayList<>();

    public static LaunchEngine getInstance() {
        return instance;
    }

    /** Until a task sets it, the application that the app's context holder keeps (set at attach). */
    public Application getApplication() {
        return application != null ? application : AppContextHolder.getApplication();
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

    public void setConfig(LaunchConfig config) {
        this.config = config;
    }

    public LaunchConfig getConfig() {
        return config;
    }

    /**
     * A module class to make on init, beside those that the manifest names.
     */
    public synchronized void addModuleClass(String className) {
        if (className != null && !moduleClasses.contains(className)) {
            moduleClasses.add(className);
        }
    }

    /**
     * Keeps the application, loads the manifest's modules, then makes each added module class once.
     * A class that is missing or is no module is reported to the listener and the error callback.
     */
    public synchronized void init(Application application) {
        if (application != null) {
            this.application = application;
        }
        ModuleRegistry.initialize(this.application);
        for (String className : moduleClasses) {
            try {
                Class<?> clazz = Class.forName(className);
                boolean known = false;
                for (ModuleHandler module : ModuleRegistry.getModules()) {
                    known |= module.getClass() == clazz;
                }
                if (!known) {
                    ModuleRegistry.addModule((ModuleHandler) clazz.newInstance());
                }
            } catch (ClassNotFoundException | ClassCastException | InstantiationException | IllegalAccessException e) {
                if (moduleLoadListener != null) {
                    moduleLoadListener.onModuleNotFound(className);
                }
                handleClassNotFound();
            }
        }
    }

    public List<ModuleHandler> getModules() {
        return ModuleRegistry.getModules();
    }

    public List<ModuleHandler> getAllBaseModules() {
        return ModuleRegistry.getModules();
    }
}
