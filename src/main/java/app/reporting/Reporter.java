/*
 * Forwards named events with string parameters to a single registered Sink, either as plain or AB
 * events. Until setListener is called, publish calls are dropped. Parameters pass through
 * copyParams, which hands the sink either the caller's own map or, when the Config2 flag is on, a
 * shallow copy.
 */
package app.reporting;

import java.util.HashMap;

public class Reporter {

    public Sink listener;
    public ListenerHolder holder; //持有宿主回调

    public static class ListenerHolder {
        public Sink listener;
        public ListenerHolder(Sink listener) {
            this.listener = listener;
        }
    }

    public static final class SingletonHolder{
        public static final Reporter instance = new Reporter();

    }

    public Reporter() {

    }

    public void setListener(Sink listener) {
        // Later calls are ignored once a sink is set; passing null leaves it unset, so a later
        // call can still register.
        if(this.listener == null) { //仅允许注册一次
            this.listener = listener;
            holder = new ListenerHolder(listener);
        }
    }

    public void publish(String eventName, HashMap<String, String> params) {
        if(listener == null) { //未注册
            return;
        }
        listener.pub(eventName, copyParams(params));

    }

    public void publishAb(String eventName, HashMap<String, String> params) {
        if(listener == null) { //未注册
            return;
        }
        listener.pubAB(eventName, copyParams(params));
    }

    public final HashMap<String, String> copyParams(HashMap<String, String> params) {
        if (!Config2.publishEventCloneEnabled) {
            return params;
        }

        if (params == null ) {
            return null;
        }
        HashMap<String, String> copyParams = null;
        try {
            copyParams = new HashMap<>(params);
        } catch (Exception e) {
            copyParams = new HashMap<>();
        }
        return copyParams;
    }

    public static final Reporter getInstance() {
        return SingletonHolder.instance;
    }
}
