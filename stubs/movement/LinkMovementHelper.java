/*
 * Stand-in for movement.LinkMovementHelper, a text helper that no registry serves: the movement
 * method that opens the links of a text view, the platform's LinkMovementMethod.
 */
package movement;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public final class LinkMovementHelper {
    private LinkMovementHelper() {
    }

    public static MovementMethod getInstance() {
        return LinkMovementMethod.getInstance();
    }
}
