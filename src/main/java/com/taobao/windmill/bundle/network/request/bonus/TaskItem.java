package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;

/** One bonus task: its kind ("follow", ...) and status (0 while not done). */
public class TaskItem implements Serializable {
    private String taskType;
    private int status;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
