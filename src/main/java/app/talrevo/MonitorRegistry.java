/*
 * Registers the im module's mtop_request_cost_new statistic with apiName and apiVersion as
 * dimensions and size and timeCostNew as measures.
 */
package app.talrevo;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.List;

public class MonitorRegistry {
    public static void registerMonitors() {
        List<String> dimensionSet = new ArrayList<>();
        dimensionSet.add("apiName");
        dimensionSet.add("apiVersion");
        List<String> measureSet = new ArrayList<>();
        measureSet.add("size");
        measureSet.add("timeCostNew");
        // MtopResponseListener.commitCost fills these same keys but never sets size.
        MsgMonitor.register("im", "mtop_request_cost_new",
                dimensionSet, measureSet);
    }
}
