package com.sc.lazada.fulltodo.widget;

import base.lazada.todo.home.data.TodoModel;
import base.seller.center.common.foundation.log.LogUtil;
import base.seller.center.common.framework.mvp.core.presenter.BasePresenter;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Todo Presenter
 *
 */
public class TodoPresenter extends BasePresenter implements TodoContract.Presenter {
    private static final String TAG = "TodoPresenter";

    /**
     * Last result from onGetTodoData; it is null until the first delivery, so getTodoEntities
     * returns null until then.
     */
    private TodoResult result;

    private TodoContract.View view;

    public TodoPresenter(TodoContract.View view) {
        this.view = view;
        model = new TodoModel(this);
    }

    public List<TodoEntity> getTodoEntities() {
        return result == null ? null : result.getTodoEntities();
    }

    public void sendMissionResponse(String id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskId", id);
        // Reports the task id and does not wait for the outcome; both callbacks only log the
        // response, and nothing reaches the view.
        NetUtil.request("mtop.lazada.lsms.mission.response", paramsMap, false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s2, JSONObject jsonObject) {
                LogUtil.info(LZDLogBase.Module.HOME, "todo", "todo result:" + jsonObject.toString());
            }

            @Override
            public void onResponseError(String s, String s2, JSONObject jsonObject) {
                LogUtil.error(LZDLogBase.Module.HOME, "todo", "todo error:" + jsonObject.toString());
            }
        });
    }

    @Override
    public void onGetTodoData(TodoResult result) {
        this.result = result;
        this.view.onNetworkTaskFinished();
        this.view.updateView(result);
    }
}
