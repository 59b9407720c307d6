/*
 * Supplies one host configuration of type 2 and stops offering it after too many failures in a
 * row. The constructor sets a default host, then applies a host:port value first from app metadata
 * and then from a system property, so a valid property overrides the metadata. onResult resets the
 * failure count on success, and getHost returns null once the count reaches the limit from
 * TrackerConfig.
 */
package app.tracking2;

import android.text.TextUtils;

import app.analytics.Variables;

import x7.HostConfig;
import x7.HostTracker;
import x7.RequestResult;

import y7.MetaDataUtils;
import y7.SystemPropertyUtils;

public class TnetTracker implements HostTracker {

    public int failures = 0;
    public HostConfig client = null;

    public TnetTracker() {
        try {
            client = new HostConfig();
            client.setHost("s-adashx.ut.taobao.com");
            client.setType(2);
            // A throwable from either parse, such as a non-numeric port, lands in the empty catch,
            // so a bad metadata value also skips the system-property override.
            parseHostPort(MetaDataUtils.getString(Variables.getInstance().getContext(), "utanalytics_static_tnet_host_port"));
	        parseHostPort(SystemPropertyUtils.get(Variables.getInstance().getContext(), "utanalytics_static_tnet_host_port"));
        }catch (Throwable t){}
    }

    // Expects "host:port"; overrides the default host and port when both are valid
    public final void parseHostPort(String hostPort) {
        if(!TextUtils.isEmpty(hostPort)){
            String trimHostPort = hostPort.trim();
            int seperatorPosition = trimHostPort.indexOf(":");
            if(seperatorPosition != -1){
                String host = trimHostPort.substring(0,seperatorPosition);
                // For example, " h:8080 " is trimmed and split at the first colon into h and 8080;
                // an empty host or a port of zero or less leaves the client unchanged.
                int port = Integer.parseInt(trimHostPort.substring(seperatorPosition + 1, trimHostPort.length()));
                if(!TextUtils.isEmpty(host)){
                    if(port > 0){
                        client.setHost(host);
                        client.setPort(port);
                    }
                }
            }
        }

    }

    @Override
    public void onResult(RequestResult event) {
        if (event.isSuccess()) {
            failures = 0;
        } else {
            failures++;
        }
    }

    @Override
    public HostConfig getHost() {
        int tnetMaxErrors = TrackerConfig.getInstance().getMaxFailures();
        if (failures >= tnetMaxErrors) {
            return null;
        }
        return client;
    }

}
