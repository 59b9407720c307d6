/*
 * Stand-in for the activity-crash compatibility library's recorder from Android 9: the main thread
 * gets a transaction, whose activity token finds the activity to finish.
 */
package crashcompat;

import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Method;

public class CrashHandlerP extends LegacyCrashHandler {
    @Override
    protected IBinder tokenOf(Message message) throws Exception {
        Method token = message.obj.getClass().getDeclaredMethod("getActivityToken");
        token.setAccessible(true);
        return (IBinder) token.invoke(message.obj);
    }
}
