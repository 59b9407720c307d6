/*
 * Logs an outgoing request's API name and parameters under the "Network.mtop" tag, one line per
 * parameter between begin and end marker lines. The work runs as a task on the OceanExecutor
 * instance, so the caller does not wait for the logging. Each line is prefixed with the scene's
 * tag in brackets.
 */
package app.support;

import com.alibaba.aliexpress.gundam.ocean.OceanExecutor;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Logger2;

import appconfig.AppConfigHolder;

import java.util.Map;
import java.util.Set;

public class MtopRequestLogger {

    public static boolean enabled;

    public static void logMtopRequest(final GdmOceanNetScene scene, final Map<String, String> params) {

        // The API name is read on the calling thread, but the tag and the map are read later
        // inside the task, so changes made to them before it runs show up in the log.
        final String mtopApi = scene.getApiName();
        OceanExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The host line is written only in the debug configuration. It has its own try
                    // block, so a failure there does not stop the parameter lines.
                    if(AppConfigHolder.getInstance().getConfig().isDebug()) {
                        Logger2.info("Network.mtop", new StringBuilder().append("[").append(scene.getTag()).append("] mtophost: ").append(mtopsdk.mtop.intf.d_2.a()).append(" mtopApi: ").append(mtopApi).toString());
                    }
                } catch (Throwable e) {
                }

                try {
                    Logger2.info("Network.mtop", new StringBuilder().append("[").append(scene.getTag()).append("] mtopApi ").append(mtopApi).toString());

                    Logger2.info("Network.mtop", new StringBuilder().append("[").append(scene.getTag()).append("] param begin:=====================").toString());

                    if(params != null) {
                        Set<String> keys = params.keySet();
                        for(String key: keys) {
                            Logger2.info("Network.mtop", new StringBuilder().append("[").append(scene.getTag()).append("]     ").append(key).append(":  ").append(params.get(key)).toString());
                        }
                    }
                    Logger2.info("Network.mtop", new StringBuilder().append("[").append(scene.getTag()).append("] param end:=====================").toString());
                } catch (Exception e) {

                }
            }
        });
    }
}
