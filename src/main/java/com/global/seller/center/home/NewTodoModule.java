package com.global.seller.center.home;

import java.util.ArrayList;

/**
 * The new seller's to-do list as the onboarding API answers it: its context and its to-dos (the home
 * page's banner and the full-screen to-do flow, com.sc.lazada.fulltodo.old.TodoActivity, read it).
 */
public class NewTodoModule {
    public TodoContext context;
    public ArrayList<TodoItem> data;

    public static class TodoContext {
        public boolean verified;
    }

    public static class TodoItem {
        public boolean hasCompeleted;
        public String type;
        public String icon;
        public String title;
        public String detail;
        public String eventName;
        public boolean clickable;
        public String appClickableTips;
        public BizData bizData;
    }

    /** What a to-do's button opens: a plug-in page (page, a JSON text with its url), a web page or a native one (url). */
    public static class BizData {
        public String page;
        public String appkey;
        public String extraData;
        public String url;
    }
}
