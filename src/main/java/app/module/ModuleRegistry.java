/*
 * Static store filled by ModuleConfig: lookup names mapped to implementation class names, plus the
 * created module handlers in registration order.
 */
package app.module;

import android.content.Context;

import launch.ModuleHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleRegistry {
    public final static HashMap<String, String> classPaths = new HashMap<>();
    public final static ArrayList<ModuleHandler> modules = new ArrayList<>();

    /**
     * Null handlers are skipped, but duplicates are kept.
     */
    public static void addModule(ModuleHandler handler) {
        if (handler != null) {
            modules.add(handler);
        }
    }

    public static String getClassPath(String path) {
        return classPaths.get(path);
    }

    public static void putClassPath(String path, String classPath) {
        classPaths.put(path, classPath);
    }

    public static ArrayList<ModuleHandler> getModules() {
        return ModuleRegistry.modules;
    }

    /**
     * The first call with a context triggers the manifest scan in the ModuleConfig constructor;
     * init itself does nothing.
     */
    public static boolean initialize(Context context) {
        if (context != null) {
            ModuleConfig.getInstance(context).init();
            return true;
        }
        return false;
    }
}
