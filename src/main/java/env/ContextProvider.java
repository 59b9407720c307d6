/*
 * Root type of every provider RuntimeManager stores; each supplies an Android Context.
 */
package env;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
