package com.sc.lazada.fulltodo.widget;

import java.util.List;

/** The to-do widget's answer: its title, whether the list is shown, and its to-dos. */
public class TodoResult {
    private final String title;
    private final boolean display;
    private final List<TodoEntity> todoEntities;

    public TodoResult(String title, boolean display, List<TodoEntity> todoEntities) {
        this.title = title;
        this.display = display;
        this.todoEntities = todoEntities;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisplay() {
        return display;
    }

    public List<TodoEntity> getTodoEntities() {
        return todoEntities;
    }
}
