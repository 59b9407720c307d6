/*
 * Keeps, per message type, an ordered list of task handlers, each paired with an optional Config,
 * and turns it into the handler chain for one execution. setHandlerList replaces a type's list.
 * builder then reads that list and drops handlers whose Config is onlyFirst unless the
 * FullExecuteInfo marks the first pass.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.msgboxtree.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChainBuilder implements ChainConfigSupport {


    /**
     * Maps a message type to its handler/config pairs in registration order. A pair's Config is
     * null when no config map was given or the map had no entry for that handler.
     */
    private Map<Integer, List<Pair<TaskHandler, Config>>> mListMap;

    public ChainBuilder() {
        mListMap = new HashMap<>();
    }

    public List<TaskHandler> builder(int msgType, FullExecuteInfo fullExecuteInfo) {
        List<TaskHandler> resultList = new ArrayList<>();
        // A type that was never registered yields an empty list, not null.
        if (mListMap.get(msgType) == null) {
            return resultList;
        }
        for (Pair<TaskHandler, Config> handlerConfigToStage : mListMap.get(msgType)) {
            Config config = handlerConfigToStage.second;
            // handlers marked onlyFirst run only on the first pass
            if (config == null || !config.isOnlyFirst() || fullExecuteInfo.isFirstFlag()) {
                resultList.add(handlerConfigToStage.first);
            }

        }


        return resultList;
    }


    @Override
    public final void setHandlerList(int msgType, Map<TaskHandler, Config> handlerConfigMap, List<TaskHandler> list) {
        List<Pair<TaskHandler, Config>> sameStageList = mListMap.get(msgType);
        if (sameStageList == null) {
            sameStageList = new ArrayList<>();
            mListMap.put(msgType, sameStageList);
        } else {
            // The existing list is reused and cleared, so a second call for the same type replaces
            // the earlier handlers instead of appending to them.
            sameStageList.clear();
        }

        for (TaskHandler taskHandler : list) {

            Config config = null;
            if (handlerConfigMap != null) {
                config = handlerConfigMap.get(taskHandler);
            }
            sameStageList.add(new Pair<TaskHandler, Config>(taskHandler, config));
        }


    }

}
