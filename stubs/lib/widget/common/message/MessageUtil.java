/*
 * Stand-in for the other version's message helper (the maker's framework, not served): a short
 * toast of the given text.
 */
package lib.widget.common.message;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {
    public static void showMessage(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
