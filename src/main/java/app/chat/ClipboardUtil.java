package app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Thread：ClipboardUtil
 * Description：Utility class for clipboard operations.
 */
public class ClipboardUtil {

    /**
     * Copies text content to the system clipboard.
     *
     * @param context The context to use for accessing the clipboard service.
     * @param label   The label for the clipboard data.
     * @param text    The text content to copy to clipboard.
     * @return true if the copy operation was successful, false otherwise.
     */
    public static boolean copyToClipboard(Context context, String label, String text) {
        // Returns true only once setPrimaryClip has been called. A missing clipboard service or
        // any exception yields false, and an exception's stack trace is printed first.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
