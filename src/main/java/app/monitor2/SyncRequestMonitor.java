/*
 * Registers the sync_request monitoring point of the im module with MsgMonitor, naming accountType
 * and syncDataType as its dimensions and timeCost and syncCount as its measures.
 */
package app.monitor2;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.List;

public class SyncRequestMonitor {

    public static void register() {


        List<String> dimensions = new ArrayList();
        dimensions.add("accountType");
        dimensions.add("syncDataType");

        List<String> measures = new ArrayList<String>();
        measures.add("timeCost");
        measures.add("syncCount");

        MsgMonitor.register("im","sync_request",dimensions,measures);


    }
}
