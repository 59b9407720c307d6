/*
 * Default callback for ocean tasks. When a task is done and not yet marked finished, it copies the
 * task's params and its OceanResult into the task's business result. It sets result code 1 on
 * error or 0 otherwise, then notifies the task's callback unless the task is in state 4.
 */
package ocean;

import androidx.annotation.CallSuper;

import com.bralelix.service.task.task.BusinessResult;

import app.task2.BaseTask2;
import app.task2.TaskCallback;
import app.task2.UiCallbackTask;

public class TaskResultCallback implements TaskCallback<OceanResult> {

    /**
     * 任务完成回调
     */
    @Override
    @CallSuper
    public void onTaskDone(BaseTask2<OceanResult> baseTask) {
        final UiCallbackTask<OceanResult> task = (UiCallbackTask<OceanResult>) baseTask;
        if (!task.isFinished()) {
            handleResult(task);
        }
    }

    public void handleResult(UiCallbackTask<OceanResult> cancellable) {
        BusinessResult result = cancellable.getBusinessResult();
        if (cancellable.getState() == 4) return;

        result.putAll(cancellable.getParams());

        OceanResult oceanResult = cancellable.getResult();
        // The error branch is taken only when data is null and an error is set; a result with
        // neither, as OceanRequestTask produces when it has no scene, takes the success branch
        // with code 0 and null data.
        if (oceanResult.getData() == null && (oceanResult.getData() != null || oceanResult.getError() != null)) {
            //异常逻辑
            result.mResultCode = 1;
            result.put("header", oceanResult.getHeader());
            result.put("StatisticData", oceanResult.getStatisticData());
            result.setData(oceanResult.getError());
            result.setException(oceanResult.getError());
        } else {
            //正常逻辑
            result.mResultCode = 0;
            result.put("header", oceanResult.getHeader());
            result.put("StatisticData", oceanResult.getStatisticData());
            result.setData(oceanResult.getData());
        }

        if (cancellable.getState() != 4) {
            cancellable.notifyCallback();
        }

    }

    /**
     * Starts the given task with this callback, as executeWithDefaultCallback does with a fresh
     * instance.
     */
    public void attach(UiCallbackTask task) {
        task.executeWithCallback(this);
    }
}
