/*
 * Loads the shop's chat accounts page by page and saves the chosen admin through NetUtil requests.
 * loadAdminAccount restarts at page 1 and loadAdminAccountPage moves to the next page. Both go
 * through load, which turns the answer's result object into an AdminAccountInfo and hands it to
 * the view, with null on any failure, together with whether it is a follow-up page. hasNext is
 * updated on each answer and tells the caller whether another page may be asked for.
 */
package app.module.me.core.im.adminaccount;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.im.adminaccount.IAdminAccountContracts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import presenter.ManagedLoader;

/**
 * The shop's chat accounts, page by page, and the admin chosen among them, at the APIs that the
 * component service names ("API_IM_ADMIN_GET", "API_IM_ADMIN_SET"); with no such service the list
 * is empty and a save fails.
 */
public class AdminAccountPresenter extends ManagedLoader<IAdminAccountContracts.IView> implements IAdminAccountContracts.IPresenter {
    /**
     * This is the page sent with the next request. It is raised before a follow-up load and is not
     * rolled back when that load fails.
     */
    private int page = 1;
    private boolean hasNext;

    @Override
    public void loadAdminAccount() {
        page = 1;
        load(false);
    }

    @Override
    public void loadAdminAccountPage() {
        page++;
        load(true);
    }

    @Override
    public boolean HasNext() {
        return hasNext;
    }

    private void load(final boolean multiPage) {
        String api = IComponentService.apiOf("API_IM_ADMIN_GET");
        // When no API is named, no request is made and the view gets a null result straight away.
        if (api == null) {
            hasNext = false;
            view.showAdminAccount(null, multiPage);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        NetUtil.request(api, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
                JSONObject result = data == null ? null : data.optJSONObject("result");
                // hasNext is set before the view check, so it stays current even after the view is
                // gone. A missing result or flag counts as no further page.
                hasNext = result != null && result.optBoolean("hasNext");
                if (view == null) {
                    return;
                }
                if (result == null) {
                    view.showAdminAccount(null, multiPage);
                    return;
                }
                List<AdminAccountInfo.Account> accounts = new ArrayList<>();
                JSONArray list = result.optJSONArray("accounts");
                // A missing accounts array gives an empty list rather than null.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject account = list.optJSONObject(i);
                    accounts.add(new AdminAccountInfo.Account(account.optLong("userId"),
                            account.optString("title"), account.optString("subtitle")));
                }
                // hasAdmin is false when the result lacks it, since optBoolean defaults to false.
                view.showAdminAccount(new AdminAccountInfo(result.optBoolean("hasAdmin"), accounts), multiPage);
            }

            @Override
            public void onResponseError(String code, String message, JSONObject data) {
                // Any error ends paging: HasNext answers false until a later load succeeds.
                hasNext = false;
                if (view != null) {
                    view.showAdminAccount(null, multiPage);
                }
            }
        });
    }

    @Override
    public void saveAdminAccount(long userid) {
        String api = IComponentService.apiOf("API_IM_ADMIN_SET");
        if (api == null) {
            view.saveAdminAccount(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The chosen user's id is sent as decimal text; the view learns only whether the save
        // succeeded or failed.
        params.put("userId", String.valueOf(userid));
        NetUtil.request(api, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
                if (view != null) {
                    view.saveAdminAccount(true);
                }
            }

            @Override
            public void onResponseError(String code, String message, JSONObject data) {
                if (view != null) {
                    view.saveAdminAccount(false);
                }
            }
        });
    }
}
