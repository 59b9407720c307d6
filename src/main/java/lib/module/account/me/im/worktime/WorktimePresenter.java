/*
 * Both calls follow one path: look up an API name through IComponentService.apiOf, send it with
 * NetUtil, and answer the view from the listener, turning response JSON into a WorktimeData on
 * load and a WorktimeData into string parameters on save. Each listener callback returns early or
 * skips the view when it is null by then, so a response arriving after that is dropped.
 */
package lib.module.account.me.im.worktime;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.im.worktime.IWorktimeContracts;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import presenter.ManagedLoader;

/**
 * The chat's work time, loaded from and saved to the APIs that the component service names
 * ("API_IM_WORKTIME_GET", "API_IM_WORKTIME_SET"); with no such service the page shows its defaults
 * and a save fails.
 */
public class WorktimePresenter extends ManagedLoader<IWorktimeContracts.IView> implements IWorktimeContracts.IPresenter {

    @Override
    public void loadWorkTime() {
        String api = IComponentService.apiOf("API_IM_WORKTIME_GET");
        if (api == null) {
            view.showWorkTime(null);
            return;
        }
        // The load sends no parameters.
        NetUtil.request(api, new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
                if (view == null) {
                    return;
                }
                // A response without data or without a "result" object is answered like an error,
                // with null.
                JSONObject result = data == null ? null : data.optJSONObject("result");
                if (result == null) {
                    view.showWorkTime(null);
                    return;
                }
                // For example, a result of {"worktimeEnabled":true,"startTime":"09:00"} gives work
                // time on from 09:00 to 00:00 and weekend time off from 00:00 to 00:00.
                WorktimeData worktime = new WorktimeData();
                // optBoolean gives false for a missing or unreadable switch, and optString falls
                // back to the new object's "00:00" only when the key is missing.
                worktime.setWorktimeEnabled(result.optBoolean("worktimeEnabled"));
                worktime.setStartTime(result.optString("startTime", worktime.getStartTime()));
                worktime.setEndTime(result.optString("endTime", worktime.getEndTime()));
                worktime.setWeekendEnabled(result.optBoolean("weekendEnabled"));
                worktime.setWeekendStartTime(result.optString("weekendStartTime", worktime.getWeekendStartTime()));
                worktime.setWeekendEndTime(result.optString("weekendEndTime", worktime.getWeekendEndTime()));
                view.showWorkTime(worktime);
            }

            @Override
            public void onResponseError(String code, String message, JSONObject data) {
                if (view != null) {
                    view.showWorkTime(null);
                }
            }
        });
    }

    @Override
    public void saveWorkTime(WorktimeData worktimeData) {
        String api = IComponentService.apiOf("API_IM_WORKTIME_SET");
        if (api == null) {
            view.saveWorkTime(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Switches go as "true" or "false" and times as stored, under the same keys that the load
        // reads.
        params.put("worktimeEnabled", String.valueOf(worktimeData.isWorktimeEnabled()));
        params.put("startTime", worktimeData.getStartTime());
        params.put("endTime", worktimeData.getEndTime());
        params.put("weekendEnabled", String.valueOf(worktimeData.isWeekendEnabled()));
        params.put("weekendStartTime", worktimeData.getWeekendStartTime());
        params.put("weekendEndTime", worktimeData.getWeekendEndTime());
        NetUtil.request(api, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
                // Any success counts as saved; the response body is not read.
                if (view != null) {
                    view.saveWorkTime(true);
                }
            }

            @Override
            public void onResponseError(String code, String message, JSONObject data) {
                // Any error reports a failed save; its code and message are not passed on.
                if (view != null) {
                    view.saveWorkTime(false);
                }
            }
        });
    }
}
