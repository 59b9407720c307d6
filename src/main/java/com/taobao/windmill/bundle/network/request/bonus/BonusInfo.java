package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;
import java.util.List;

/** A mini app's bonus tasks, the entry's icon, the text shown when tasks are off, and the answer as it came. */
public class BonusInfo implements Serializable {
    private String taskEntryIcon;
    private String downgradeText;
    private List<TaskItem> taskList;
    public String originData;

    public String getTaskEntryIcon() {
        return taskEntryIcon;
    }

    public void setTaskEntryIcon(String taskEntryIcon) {
        this.taskEntryIcon = taskEntryIcon;
    }

    public String getDowngradeText() {
        return downgradeText;
    }

    public void setDowngradeText(String downgradeText) {
        this.downgradeText = downgradeText;
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }
}
