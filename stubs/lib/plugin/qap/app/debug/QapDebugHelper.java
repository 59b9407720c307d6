/*
 * Stand-in for the plug-in debug helper of the other app version's framework (which no file holds):
 * a link is a debug link when the plug-in platform's debug processors take it.
 */
package lib.plugin.qap.app.debug;

import android.app.Activity;

import com.taobao.qianniu.qap.debug.QAPURIProcessorFactory;

public class QapDebugHelper {
    public boolean handleDebugUrl(String spaceId, Activity activity, String url) {
        return new QAPURIProcessorFactory().isQAPJob(spaceId, activity, url);
    }
}
