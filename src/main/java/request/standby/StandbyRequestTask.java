/*
 * Sends the request again over a standby session for the host, if one exists, and reports its
 * response through the shared RequestContext listener. run stops early if this task was cancelled
 * or the context is already finished, adds cookies, and registers a callback on the session. A 200
 * response code cancels the multipath task and the main future and sets responded, which lets
 * later data and finish events through. onFinish claims context.finished with getAndSet, so this
 * task reports completion only if no other path has done so first.
 */
package request.standby;

import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.k_2;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import network.abtest.HeaderUtils;
import network.abtest.StringUtils;
import network.cookie.CookieManager2;
import request.Cancellable;
import request.api.Request2;
import request.data.DataChunk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StandbyRequestTask implements StandbyTask {


    private RequestContext context;
    /**
     * Parsed from the response headers in onResponseCode and passed to the listener with each
     * chunk.
     */
    private int contentLength = 0;
    /**
     * Counts chunks, not bytes: the third chunk is reported as 3.
     */
    private int receivedCount = 0;
    /**
     * Set only after a 200 response code. Data and finish events that arrive before it are
     * dropped.
     */
    private AtomicBoolean responded = new AtomicBoolean(false);
    private Request2 request;
    private volatile boolean canceled = false;
    /**
     * Assigned in run from session.request. A cancel that comes before run leaves this null and is
     * instead caught by the canceled check at the start of run.
     */
    private volatile Cancellable call = null;

    public StandbyRequestTask(RequestContext context) {
        this.context = context;
        request = context.request.toRequest();
    }

    @Override
    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Returns the input unchanged unless cookies are enabled and the store has a non-empty cookie
     * for the cookie host. In that case it returns a rebuilt request whose Cookie header puts any
     * existing value first, so an existing "a=1" and a stored "b=2" give "a=1; b=2".
     */
    public final Request2 addCookieHeader(Request2 input) {
        Request2.RequestBuilder builder = null;
        if (context.request.isCookieEnabled()) {
            String cookie = CookieManager2.getCookie(context.request.getCookieHost());
            if (!TextUtils.isEmpty(cookie)) {
                builder = input.toBuilder();
                String orig = input.getHeaders().get("Cookie");
                if (!TextUtils.isEmpty(orig)) {
                    cookie = StringUtils.join(orig, "; ", cookie);
                }
                builder.header("Cookie", cookie);
            }
        }

        return builder != null ? builder.build() : input;
    }


    @Override
    public void run() {
        ALog.g("anet.StandbyRequestTask",
                "[StandbyRequestTask] run",
                context.requestKey,
                "isCanceled", canceled,
                "isDone", context.finished.get());

        if (canceled || context.finished.get()) {
            return;
        }
        // If this static lookup returns null, the task ends without sending anything.
        if (anet.channel.g_2.d() == null) {
            return;
        }
        // With no standby session for the host, nothing is sent and the other paths handle the
        // request.
        k_2 session = SessionCenter.getInstance().getStandbySessionInstance(context.request.getHost()).p(context.requestKey);
        if (session != null) {
            ALog.g("anet.StandbyRequestTask",
                    "[StandbyRequestTask] has standby session, send request", context.requestKey, "session", session
            );

            final Request2 sentRequest = addCookieHeader(request);
            RequestStatistic requestStatistic = context.request.statistic;
            call = session.request(sentRequest, new anet.channel.j_2() {

                @Override
                public void onDataReceive(DataChunk chunk, boolean isLastData) {
                    if (!responded.get()) {
                        return;
                    }
                    if (isCanceled()) {
                        return;
                    }
                    if (context.finished.get()) {
                        return;
                    }
                    // Both counters are only touched from this callback, after responded has been
                    // set.
                    receivedCount++;
                    if (context.listener != null) {
                        context.listener.onDataReceiveSize(receivedCount, contentLength, chunk);
                    }
                }

                @Override
                public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
                    if (!responded.get()) {
                        return;
                    }
                    if (isCanceled()) {
                        return;
                    }
                    // getAndSet makes this the only place that completes the request. If the flag
                    // was already true, another path finished first and this result is discarded.
                    if (context.finished.getAndSet(true)) {
                        return;
                    }

                    if (ALog.h(2)) {
                        ALog.g("anet.StandbyRequestTask", "[onFinish]", context.requestKey, "code", code, "msg", msg);
                    }
                    // Uses the requestStatistic parameter, which shadows the outer local of the
                    // same name, to record the standby session's connection type and address.
                    requestStatistic.setConnType(session.getConnType());
                    requestStatistic.setIPAndPort(session.getIp(), session.getPort());
                    // The standby response won, so the main request's future is cancelled.
                    context.cancelFuture();
                    requestStatistic.isDone.set(true);
                    if (context.listener != null) {
                        context.listener.onFinish(new DefaultFinishEvent(code, msg, sentRequest));
                    }
                }

                @Override
                public void onResponseCode(int code, Map<String, List<String>> headers) {
                    if (context.finished.get() || isCanceled()) {
                        return;
                    }
                    // If the multipath task has already been cancelled, this response is dropped
                    // without changing the context.
                    if (context.multiPathTask != null && context.multiPathTask.isCancelled()) {
                        return;
                    }
                    // Runs before the status check, so the multipath task is cancelled even for a
                    // non-200 code.
                    context.cancelMultiPathTask();
                    // A non-200 code leaves responded false, so this task never forwards data,
                    // never sets finished and never calls the listener.
                    if (code != 200) {
                        return;
                    }
                    responded.set(true);
                    context.cancelFuture();
                    // Cookies are stored before the listener sees the headers.
                    CookieManager2.storeCookies(context.request.getCookieHost(), headers);
                    contentLength = HeaderUtils.parseContentLength(headers);
                    if (context.listener != null) {
                        context.listener.onResponseCode(code, headers);
                    }
                }
            });
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isResponded() {
        return responded.get();
    }
}
