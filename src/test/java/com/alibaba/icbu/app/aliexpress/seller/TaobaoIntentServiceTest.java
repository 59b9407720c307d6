/*
 * Feeds three pushes through the push SDK's entry point and follows each through the app's push
 * service. push() hands the raw body to AgooFactory.msgRecevie, takes the service intent this
 * starts and runs TaobaoIntentService with it. A chat body must queue one AgooForIMService job and
 * add no notification, and running that service's work then reaches a listener on PushManager. A
 * site-message body adds nothing, and a plain body adds exactly one notification while the single
 * job stays pending. Notification counts are compared with a baseline taken at the start.
 */
package com.alibaba.icbu.app.aliexpress.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.agoo.AgooForIMService;
import com.global.seller.center.middleware.push.PushManager;

import org.android.agoo.control.AgooFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.push.IntentReceiver;
import appcontext.AppContextHolder;
import start.PastAgreement;

/**
 * The push service: a chat push goes to the IM receiver's job, which hands it to the message SDK's
 * push listeners; a site message is dropped; any other push is shown in the notification bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void chatPushGoesToTheImListenersSiteMessageIsDroppedAndOtherPushesAreShown() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PastAgreement.apply();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clears jobs left from setup so the size checks count only the jobs this test queues.
        jobs.cancelAll();
        // Baseline notification count; later checks compare against it rather than zero.
        int shown = shadowOf(notifications).size();

        // A body whose exts object holds a messageId and conversation ids; this shape must go to
        // the IM job rather than be shown.
        push(app, "{\"title\":\"Buyer\",\"text\":\"Is it in stock?\",\"exts\":{\"messageId\":\"msg-7\","
                + "\"conversation\":\"s-1\",\"sellerId\":\"200\",\"buyerUserId\":\"100\",\"direction\":\"1\"}}");
        List<JobInfo> pending = jobs.getAllPendingJobs();
        // Exactly one job, aimed at AgooForIMService, and the notification count is unchanged.
        assertEquals(1, pending.size());
        assertEquals(AgooForIMService.class.getName(), pending.get(0).getService().getClassName());
        assertEquals(shown, shadowOf(notifications).size());

        List<Intent> heard = new ArrayList<>();
        // Collects each intent the listener hears, so the count and messageId can be checked.
        IntentReceiver listener = (context, intent) -> heard.add(intent);
        PushManager.getNotifyListeners().addListener(listener);
        // The listener is removed in finally, so it hears none of the later pushes even if the
        // work throws.
        try {
            // The action is the package name plus ".intent.action.AGOO_RECEIVER", and it carries
            // the same messageId as the queued push.
            Intent chat = new Intent(app.getPackageName() + ".intent.action.AGOO_RECEIVER").putExtra("messageId", "msg-7");
            // onHandleWork is called directly instead of through the scheduler, so the job's work
            // runs at once on this thread.
            Robolectric.buildService(AgooForIMService.class).create().get().onHandleWork(chat);
        } finally {
            PushManager.getNotifyListeners().getListeners().remove(listener);
        }
        assertEquals(1, heard.size());
        assertEquals("msg-7", heard.get(0).getStringExtra("messageId"));

        // The title is itself a JSON string whose args name message_center and whose msgType is
        // msg; this body must be dropped with no notification.
        push(app, "{\"title\":\"{\\\"args\\\":{\\\"mS\\\":\\\"message_center\\\"},\\\"msgType\\\":\\\"msg\\\","
                + "\\\"url\\\":\\\"https://m.example/siteMessage\\\"}\",\"text\":\"Site message\"}");
        assertEquals(shown, shadowOf(notifications).size());

        // A plain body with title, text and url is shown: the count rises by one and no new job is
        // queued.
        push(app, "{\"title\":\"New order\",\"text\":\"Order 1001 is paid\",\"url\":\"https://m.aliexpress.seller.com/home.html\"}");
        assertEquals(shown + 1, shadowOf(notifications).size());
        assertEquals(1, jobs.getAllPendingJobs().size());
    }

    /** A push as the push SDK's message entry hands it on: the app's push service started with it. */
    private static void push(Application app, String body) {
        // Clearing first makes getNextStartedService return the intent this push starts, not one
        // left from an earlier call.
        shadowOf(app).clearStartedServices();
        // An anonymous subclass with an instance initializer, so init runs on a fresh AgooFactory
        // before msgRecevie; the body goes in as UTF-8 bytes with "gcm" as source.
        new AgooFactory() {{ init(app, null, null); }}.msgRecevie(body.getBytes(StandardCharsets.UTF_8), "gcm", null);
        Intent started = shadowOf(app).getNextStartedService();
        // Null here would mean the SDK did not start the app's service for this body.
        assertNotNull(started);
        // startCommand(0, 1) delivers the started intent with flags 0 and start id 1, which runs
        // the service's handling of the push.
        Robolectric.buildService(TaobaoIntentService.class, started).create().startCommand(0, 1);
    }
}
