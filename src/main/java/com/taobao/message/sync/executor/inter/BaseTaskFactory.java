package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.executor.BizModel;

import java.util.List;

/**
 * Turns runs of pulled or pushed business data into tasks that store them.
 */
public interface BaseTaskFactory {

    List<BaseTask> createTasks(List<BizModel> bizModels);

    boolean isSupportType(int namespace, int accountType, String accountId, BizModel bizModel);
}
