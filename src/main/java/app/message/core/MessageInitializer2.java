/*
 * Sets up the messaging module: init first prepares the card templates, then registers send hooks
 * and summary transforms, then attaches notification filters and event channels. Template setup
 * always initializes the templates. It calls refreshTemplates at most once per day, or on every
 * run in debug builds, and skips that call entirely when preload is enabled. The last refresh time
 * is kept in shared preferences. Hooks and summary transforms are registered under integer codes,
 * each code bound to one handler instance, and every transform is built with the application
 * context.
 */
package app.message.core;

import android.app.Application;

import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.platform.MessageSummaryManager;
import com.taobao.message.platform.SendMessageHookManager;

import app.pelrito.PelriToInitializer;
import app.message.media.DefaultSummaryTransform;
import app.message.media.ImageSendHook;
import app.message.media.ImageSummaryTransform;
import app.message.media.PlaceholderSummaryTransform;
import app.message.media.PrefixedTextSummaryTransform;
import app.message.media.ReplySummaryTransform;
import app.message.media.TextSummaryFallbackTransform;
import app.message.media.TextSummaryTransform;
import app.message.media.VideoSendHook;
import app.message.media.VideoSummaryTransform;
import app.message.push.MessageNotificationManager;
import app.push.filter.ReadStatusFilter;
import app.push.filter.TemplateTypeFilter;

import java.util.List;

public class MessageInitializer2 {
    /**
     * channels is passed unchanged to the notification manager, after both filters have been
     * added.
     */
    public static void init(List<String> channels) {
        initDxTemplates();
        registerHooksAndTransforms();
        registerTasks(channels);
    }

    /**
     * dx模板初始化
     */
    public static void initDxTemplates() {
        PelriToInitializer.init();
        DxMsgCardTemplateManager.getInstance().initTemplates();

        // When preload is enabled the method returns here, so the daily refresh and the timestamp
        // update below are both skipped.
        boolean dxEnablePreload = SharedPreferencesUtil.getBooleanSharedPreference("enable_dx_preload", false);
        if (dxEnablePreload) {
            return;
        }

        long lastTemplateUpdateTime = SharedPreferencesUtil.getLongSharedPreference("lastUpdateDxTemplateTime");
        // The threshold is 1000*60*60*24 = 86,400,000 ms. For example, a stored time 25 hours old
        // gives 90,000,000, which exceeds it and triggers a refresh; a time 23 hours old does not.
        // Debug builds refresh on every call.
        if (System.currentTimeMillis() - lastTemplateUpdateTime > 1000 * 60 * 60 * 24 || Env.isDebug()) {
            DxMsgCardTemplateManager.getInstance().refreshTemplates();
            // The timestamp is written after the refresh call, so the next run measures its 24
            // hours from this moment.
            SharedPreferencesUtil.addLongSharedPreference("lastUpdateDxTemplateTime", System.currentTimeMillis());
        }
    }

    public static void registerTasks(List<String> channels) {
        MessageNotificationManager.getInstance().addFilter(new ReadStatusFilter());
        MessageNotificationManager.getInstance().addFilter(new TemplateTypeFilter());

        MessageNotificationManager.getInstance().updateEventChannels(channels);
    }

    public static void registerHooksAndTransforms() {
        // One application context is fetched once and shared by every summary transform created
        // below.
        Application context = Env.getApplication();
        new SendMessageHookManager().registerMessageHook(3, new ImageSendHook());
        new SendMessageHookManager().registerMessageHook(5, new VideoSendHook());

        // Codes 3 and 5 also have send hooks above, so messages with those codes get both a hook
        // and a summary transform.
        MessageSummaryManager.registerMessageSummaryTransform(1,
                new TextSummaryFallbackTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(2,
                new PrefixedTextSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(4,
                new TextSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(3,
                new PlaceholderSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(10004,
                new DefaultSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(10003,
                new ReplySummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(10005,
                new ImageSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(5,
                new VideoSummaryTransform(context));
    }
}
