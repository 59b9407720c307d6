/*
 * Requests the to-do list through NetUtil with no parameters and hands the outcome to the view.
 */
package com.sc.lazada.fulltodo.old;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.NewTodoModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

/** Loads the new seller's to-do list, the one that the home page's banner counts, for the to-do screen. */
public class NewTodoPresenter {
    static final String API_TODO_LIST = "mtop.alibaba.global.onboard.todo.task.banner.list";

    private final INewTodoView view;

    public NewTodoPresenter(INewTodoView view) {
        this.view = view;
    }

    public void requestTodoList() {
        NetUtil.request(API_TODO_LIST, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // On both paths onFinishNetJob comes before the result, so the view ends its
                // loading state first.
                view.onFinishNetJob();
                // The org.json data is turned to text and parsed by fastjson into NewTodoModule;
                // no data passes null to the view.
                view.onResponseSuccess(data == null ? null : JSON.parseObject(data.toString(), NewTodoModule.class));
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                view.onFinishNetJob();
                view.showError(retMsg);
            }
        });
    }
}
