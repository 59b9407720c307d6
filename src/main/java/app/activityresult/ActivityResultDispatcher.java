/*
 * Routes an activity result to the listener stored for its request code, and reports whether one
 * was called.
 */
package app.activityresult;

import android.content.Intent;

import app.message.event.ActivityResultListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultDispatcher {
    public Map<Integer, ActivityResultListener> handlers = new HashMap<>();
    /**
     * Registering a second listener for the same request code replaces the first one.
     */
    public void addHandler(int requestCode,ActivityResultListener handler) {
        handlers.put(requestCode,handler);
    }

    /**
     * Returns false when no listener is stored for the code or a null one was stored, so the
     * caller can tell the result went unhandled.
     */
    public  boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if(handlers.containsKey(requestCode)){
            ActivityResultListener handler = handlers.get(requestCode);
            if(handler !=null){
                handler.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        handlers.clear();
    }
}
