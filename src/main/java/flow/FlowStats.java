/*
 * Holds the process-wide flow listener behind a null-tolerant wrapper. setListener wraps whatever
 * delegate it is given, and each wrapper method forwards only when its delegate is non-null, so
 * callers of getListener can report without null checks and a null delegate simply drops reports.
 */
package flow;

import anet.channel.statist.RequestStatistic;

public class FlowStats {
    /**
     * Volatile so that a listener swapped on one thread is seen by reporting threads; it starts as
     * an empty wrapper that forwards nothing.
     */
    public static volatile FlowListener listener = new DelegatingFlowListener(null);

    public static FlowListener getListener() {
        return listener;
    }

    public static void setListener(FlowListener delegate) {
        FlowStats.listener = new DelegatingFlowListener(delegate);
    }

    public static class DelegatingFlowListener implements FlowListener {
        public FlowListener delegate;

        public DelegatingFlowListener(FlowListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFlowStat(FlowStat flowStat) {
            if (delegate != null) {
                delegate.onFlowStat(flowStat);
            }
        }

        @Override
        public void onRequestInfo(String type, String key, String value) {
            if (delegate != null) {
                delegate.onRequestInfo(type, key, value);
            }
        }

        @Override
        public void onRequestStatistic(RequestStatistic requestStatistic) {
            if (delegate != null) {
                delegate.onRequestStatistic(requestStatistic);
            }
        }
    }
}
