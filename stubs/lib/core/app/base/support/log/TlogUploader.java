/*
 * Stand-in for the seller-center framework's log upload (the maker's framework, not served): the
 * log's title and text go to the app's log, as no log service is here.
 */
package lib.core.app.base.support.log;

import android.util.Log;

public class TlogUploader {
    public static void upload(String title, String content) {
        Log.i("TlogUploader", title + ": " + content);
    }
}
