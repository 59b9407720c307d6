package com.bralelix.service.task.task;

import com.bralelix.service.utils.Pack;

/**
 * What a task hands its callback: mResultCode 0 when it succeeded, 1 when it failed (exception
 * says why), 2 when it was cancelled; the data, and the task's extras as a pack.
 */
public class BusinessResult extends Pack<String> {
    public final int id;
    public int mResultCode;
    public Object data;
    public Exception exception;
    public String resultMsg;
    private Pack<String> requestParams;
    private TaskStats taskStats;

    public BusinessResult(int id) {
        this.id = id;
    }

    public boolean isSuccessful() {
        return mResultCode == 0;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        if (exception != null) {
            resultMsg = exception.getMessage();
        }
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setRequestParams(Pack<String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setTaskStats(TaskStats taskStats) {
        this.taskStats = taskStats;
    }
}
