/*
 * Registers three metric schemas with MsgMonitor under the "im" module. Each schema is a name plus
 * a list of dimension names and a list of measure names. Wherever values are committed for
 * db_cost, send_message_cost or amp_db_curd, the keys must match the names registered here.
 */
package com.taobao.message.ripple.db.dbmonitor;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.List;

public class RippleMonitor {
    public static void init(){
        MessageLog.w("RippleMonitor","开始注册魔兔埋点");
        List<String> dbDimens = new ArrayList<>();
        dbDimens.add("type");
        List<String> dbMeasures = new ArrayList<>();
        dbMeasures.add("count");
        dbMeasures.add("timeCost");
        MsgMonitor.register("im","db_cost",dbDimens,dbMeasures);

        List<String> sendMessageCostDimens = new ArrayList<>();
        sendMessageCostDimens.add("messageType");
        sendMessageCostDimens.add("attachmentSize");
        List<String> sendMessageCostMeasures = new ArrayList<>();
        sendMessageCostMeasures.add("timeCost");
        sendMessageCostMeasures.add("attachmentTimeCost");
        sendMessageCostMeasures.add("mtopCost");
        sendMessageCostMeasures.add("dbCost");
        MsgMonitor.register("im","send_message_cost", sendMessageCostDimens, sendMessageCostMeasures);

        List<String> listDimens = new ArrayList<>();
        // amp_db_curd is keyed by operation type and table name and carries a single timing
        // measure.
        listDimens.add("amp_db_curd_type");
        listDimens.add("amp_db_curd_table");
        List<String> listMeasures = new ArrayList<>();
        listMeasures.add("amp_db_time_consume");
        MsgMonitor.register("im","amp_db_curd", listDimens, listMeasures);
        MessageLog.w("RippleMonitor","魔兔埋点注册完成");
    }
}
