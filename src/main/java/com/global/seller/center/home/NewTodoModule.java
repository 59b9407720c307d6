package com.global.seller.center.home;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/** The new seller's to-do list as the onboarding API answers it: its context and its to-dos. */
public class NewTodoModule {
    public JSONObject context;
    public ArrayList<TodoItem> data;

    public static class TodoItem {
        public boolean hasCompeleted;
    }
}
