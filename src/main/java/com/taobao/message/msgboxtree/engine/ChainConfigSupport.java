package com.taobao.message.msgboxtree.engine;

import java.util.List;
import java.util.Map;

/**
 * Takes the handler chain of a task type: the handlers with their configs and the handlers that
 * follow them.
 */
public interface ChainConfigSupport {

    void setHandlerList(int type, Map<TaskHandler, Config> handlerConfigMap, List<TaskHandler> nextTaskList);
}
