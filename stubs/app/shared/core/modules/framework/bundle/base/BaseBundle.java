/*
 * Stand-in for the other app version's module base (the maker's bundle framework, not served): a
 * module told of the app's attach, its creation and each start-up task by number; nothing in this
 * build loads modules.
 */
package app.shared.core.modules.framework.bundle.base;

public abstract class BaseBundle {
    public abstract void onAppCreate();

    public abstract void attachBaseContext();

    public void onTaskInit(int task) {
    }

    public abstract String getName();
}
