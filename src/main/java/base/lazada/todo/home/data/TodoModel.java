package base.lazada.todo.home.data;

import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.fulltodo.widget.TodoContract;

import org.json.JSONObject;

/**
 * The to-do widget's model: asks the widget's API for its to-dos and hands them, read by
 * TodoParser, to the presenter on the main thread (none when the request fails).
 */
public class TodoModel implements IPresenter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TodoContract.Presenter presenter;
    private String apiName;
    private String apiParams;

    public TodoModel(TodoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMtopApi(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public void setMtopParams(String apiParams) {
        this.apiParams = apiParams;
    }

    @Override
    public void loadData(boolean useCache) {
        NetUtil.sendMtopRequest(apiName, apiParams, useCache, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // Parsing runs inside the posted task, so on the main thread. A success whose data
                // is null reaches the presenter exactly like a failure, as null.
                MAIN.post(() -> presenter.onGetTodoData(data == null ? null : new TodoParser().parse(data)));
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                MAIN.post(() -> presenter.onGetTodoData(null));
            }
        });
    }
}
