/*
 * A manager is made for the file named DebugSetting, and init is then given a ContextWrapper
 * around the application. The value it writes is read back through the application's own private
 * SharedPreferences under that name, so it must land in the same file.
 */
package app.preference;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;

/** A manager of a named file keeps to that file after init rebinds it to another context. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceManager2Test {

    @Test
    public void namedFileIsKeptAfterInitWithAnotherContext() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PreferenceManager2 manager = new PreferenceManager2("DebugSetting");

        // A wrapper rather than the application itself, so the manager gets a different context
        // object from the one it was made with.
        manager.init(new ContextWrapper(app));
        manager.store.putString("key_env", "pre");

        assertEquals("pre", app.getSharedPreferences("DebugSetting", Context.MODE_PRIVATE).getString("key_env", null));
    }
}
