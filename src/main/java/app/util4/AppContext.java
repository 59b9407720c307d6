/*
 * Static holders for the Application and a Handler, plus an hours-to-milliseconds conversion.
 */
package app.util4;

import android.app.Application;
import android.os.Handler;

public class AppContext {

    public static Application application = null;
    public static Handler handler = null;

    public static long hoursToMillis(long hours) {
        // Example: 2 hours gives 2 * 60 * 60 * 1000 = 7,200,000 ms.
        return hours * 60 * 60 * 1000;
    }

}
