/*
 * Stand-in for the request SDK's fire-and-forget scene (app.netrequest.BelveRel): a gateway call
 * built like the app's other scenes (GdmOceanNetScene) whose send() returns at once and sends the
 * request off the calling thread, its answer unread.
 */
package app.netrequest;

import android.util.Log;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BelveRel<T> extends GdmOceanNetScene<T> {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /** Whether the call carries the user's session. */
    protected boolean enabled = true;

    public BelveRel(String apiName, String apiVersion) {
        super(null, apiName, apiVersion, "POST");
    }

    @Override
    public boolean isNeedSession() {
        return enabled;
    }

    @Override
    public void send() {
        SENDER.execute(() -> {
            try {
                BelveRel.super.send();
            } catch (Exception e) {
                Log.w("BelveRel", apiName + " failed: " + e);
            }
        });
    }
}
