/*
 * Each public method sends one request and handles its answer in a callback that updates the
 * attached view, checking view for null first. Categories go through NoticeRequestFactory. The
 * sound and platform switches share loadSwitch and updateSwitch, which look up their API by key
 * and send it through NetUtil, with a sound flag choosing which switch of the view is touched.
 */
package common.notice.app.module.settings;

import com.bralelix.seller.android.notice.pojo.NoticeConfigModifyResult;
import com.bralelix.seller.android.notice.pojo.NoticeConfigResult;
import com.bralelix.service.task.task.BusinessResult;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.notificationsettings.IContracts;
import com.sc.lazada.notice.notificationsettings.NotificationSettingsListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task2.ResultCallback;
import presenter.ManagedLoader;
import seller.notice.NoticeRequestFactory;

/**
 * The notification settings: the notice categories and their push switches (the notice centre's
 * settings and category subscription), and the sound and platform switches, at the APIs that the
 * component service names ("API_SOUND_GET", "API_SOUND_SET", "API_PLATFORM_GET", "API_PLATFORM_SET";
 * with no such service they are not loaded).
 */
public class NotificationSettingsPresenter extends ManagedLoader<IContracts.View> {

    public NotificationSettingsPresenter(IContracts.View view) {
        // Sets the view that the callbacks update.
        attachView(view);
    }

    /** The visible categories, each switched on when it is subscribed. */
    public void loadNotificationSettings() {
        NoticeRequestFactory.INSTANCE.configRequest().execute(new ResultCallback() {
            @Override
            public void onResult(BusinessResult result) {
                // Nothing is shown when the view is gone, the request failed or the data is not a
                // NoticeConfigResult.
                if (view == null || !result.isSuccessful() || !(result.getData() instanceof NoticeConfigResult)) {
                    return;
                }
                NoticeConfigResult.Result config = ((NoticeConfigResult) result.getData()).result;
                List<NoticeCategory> categories = new ArrayList<>();
                if (config != null && config.category != null) {
                    for (NoticeConfigResult.Category category : config.category) {
                        // A category is hidden only when visible is exactly "false", so a null
                        // visible still shows it; it is on only when subscribeStatus is exactly
                        // "true", so "TRUE" shows as off.
                        if (!"false".equals(category.visible)) {
                            categories.add(new NoticeCategory(category.categoryId, category.categoryName, "true".equals(category.subscribeStatus)));
                        }
                    }
                }
                // With no result or no categories, the view gets an empty list.
                view.showNotificationSettings(categories);
            }
        });
    }

    /** Subscribes the category or not; when the server refuses, its switch goes back. */
    public void updateNotificationSettings(final String categoryCode, final boolean isOpen) {
        NoticeRequestFactory.INSTANCE.categorySubscribeRequest(categoryCode, "", String.valueOf(isOpen)).execute(new ResultCallback() {
            @Override
            public void onResult(BusinessResult result) {
                // Only a successful answer of the right type whose result is "true" counts. That
                // update then goes to NotificationSettingsListener even when the view is gone, and
                // anything else puts the category's switch back.
                if (result.isSuccessful() && result.getData() instanceof NoticeConfigModifyResult
                        && "true".equals(((NoticeConfigModifyResult) result.getData()).result)) {
                    NotificationSettingsListener.getInstance().dispatchNotificationSettingsUpdate(categoryCode, isOpen);
                } else if (view != null) {
                    view.resetNotificationSettings(categoryCode);
                }
            }
        });
    }

    public void loadSoundSettings() {
        loadSwitch("API_SOUND_GET", true);
    }

    public void loadPlatformSettings() {
        loadSwitch("API_PLATFORM_GET", false);
    }

    public void updateSoundSettings(boolean isAllow) {
        updateSwitch("API_SOUND_SET", isAllow, true);
    }

    public void updatePlatformSettings(boolean isAllow) {
        updateSwitch("API_PLATFORM_SET", isAllow, false);
    }

    /**
     * sound picks showSoundSettings, and otherwise showPlatformSettings is used.
     */
    private void loadSwitch(String key, final boolean sound) {
        String api = IComponentService.apiOf(key);
        // With no API for the key, nothing is sent and the view keeps its state.
        if (api == null) {
            return;
        }
        NetUtil.request(api, new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
                if (view == null) {
                    return;
                }
                // optBoolean gives false when result is missing or is neither a boolean nor the
                // string "true"; for example, {"result":true} shows on, while {} or null data
                // shows off.
                boolean isAllow = data != null && data.optBoolean("result");
                if (sound) {
                    view.showSoundSettings(isAllow);
                } else {
                    view.showPlatformSettings(isAllow);
                }
            }

            // A failed load leaves the switch as it is.
            @Override
            public void onResponseError(String code, String message, JSONObject data) {
            }
        });
    }

    private void updateSwitch(String key, boolean isAllow, final boolean sound) {
        String api = IComponentService.apiOf(key);
        if (api == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The choice goes under "allow" as "true" or "false".
        params.put("allow", String.valueOf(isAllow));
        NetUtil.request(api, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String message, JSONObject data) {
            }

            @Override
            public void onResponseError(String code, String message, JSONObject data) {
                // Only a failed sound update puts the sound switch back; a failed platform update
                // leaves the view as it is, and a success changes nothing.
                if (view != null && sound) {
                    view.resetSoundSettings();
                }
            }
        });
    }
}
