/*
 * Static slot holding the Context from the most recently constructed SurgeonLoader.
 */
package surgeon;

import android.content.Context;

public class ContextHolder {
    public static Context context;
}
