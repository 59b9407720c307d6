/*
 * Traces the path to one host with the system ping command and hands the result to a callback as
 * one delimited string; it can also build an https URL from host and uri and pass it to a channel
 * object. run first pings the host with no TTL so that launchPing can record the resolved address
 * in ipToPing. It then pings that address with TTL 1, 2 and so on up to ttlMax, parsing each
 * reply's responder and time into a TracerouteItem. launchPing also writes elapsedTime, which run
 * reads straight after as the fallback time, so one instance must not run two traces at once.
 */
package com.bralelix.common.io.net.akita.net;

import anetwork.channel.c_2;
import anetwork.channel.d_2;
import anetwork.channel.f_2;
import anetwork.channel.g_2;
import anetwork.channel.h_2;
import anetwork.channel.i_2;

import appcontext.AppContextHolder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

import request.HttpRequest;
import view.ContextWrapperDefault;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PingTask implements Runnable {
    /**
     * Checked first in every method; when InstrumentAPI.support accepts a method's id the call
     * goes to surgeon$dispatch and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "PingTask";

    private String host;
    /**
     * Passed unchanged to ping's -w option.
     */
    private int timeOut;
    private int ttlMax;
    private String uri;
    private String type;
    /**
     * Written only by launchPing when ttl is 0; hops after the first ping this address instead of
     * host.
     */
    private String ipToPing;
    private PingFinishCallback pingFinishCallback;
    /**
     * Duration in milliseconds of the latest launchPing, used by run when a reply has no time=
     * value.
     */
    private long elapsedTime;

    public PingTask(int timeOutIn, int ttlMaxIn, String hostIn, final String uriIn, final String typeIn, PingFinishCallback callback) {
        timeOut = timeOutIn;
        ttlMax = ttlMaxIn;
        host = hostIn;
        uri = uriIn;
        type = typeIn;
        pingFinishCallback = callback;
    }

    /**
     * Runs ping with a separate argument list rather than a shell string, so host text is not
     * shell-interpreted. A host starting with "-" is rejected with IOException, since ping would
     * read it as an option. Example: timeOut 5, ttl 3, host h gives ping -w 5 -c 1 -t 3 h, while
     * ttl 0 leaves out -t. A null host becomes the text "null" through String.valueOf, and an
     * empty host adds no target.
     */
    private String launchPing(final String host, int ttl) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1449529321")) {
            return ((String) surgeon.surgeon$dispatch("-1449529321", new Object[]{this, host, ttl}));
        }

        String target = String.valueOf(host);
        if (target.startsWith("-")) {
            throw new IOException("invalid host: " + target);
        }
        List<String> command = new ArrayList<String>();
        command.add("ping");
        command.add("-w");
        command.add(String.valueOf(timeOut));
        command.add("-c");
        command.add("1");
        if (ttl > 0) {
            command.add("-t");
            command.add(String.valueOf(ttl));
        }
        if (!target.isEmpty()) {
            command.add(target);
        }

        String echo = "";
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        Process process = null;
        long startTime = System.nanoTime();

        process = Runtime.getRuntime().exec(command.toArray(new String[0]));

        inputReader = new InputStreamReader(process.getInputStream());
        bufReader = new BufferedReader(inputReader);

        String line = "";
        try {
            // Reads until the process closes its output. On a read failure the process is
            // destroyed, the streams are closed and the original IOException is rethrown.
            while ((line = bufReader.readLine()) != null) {
                echo += line + '\n';
            }
        } catch (IOException e) {
            process.destroy();
            try {
                bufReader.close();
                process.getErrorStream().close();
                process.getOutputStream().close();
            } catch (IOException ex) {
                Logger2.logThrowable(TAG, ex);
            }
            throw e;
        }
        // 检测ping命令是否执行完毕
        try {
            // exitValue throws IllegalThreadStateException while the process is still running, in
            // which case the process is destroyed rather than waited for.
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            try {
                process.destroy();
            } catch (Exception ex) {
                Logger2.errorWithThrowable(TAG, "destroy error", ex);
            }
        }
        // Nanoseconds to milliseconds; the span covers process start-up and reading output, not
        // only network time.
        elapsedTime = (System.nanoTime() - startTime) / 1000000;

        // Only the first, TTL-free ping is used to resolve the target address.
        if (ttl == 0) {
            // 结果解析
            ipToPing = parseIpToPingFromPing(echo);

            Logger2.verbose(TAG, "modify ipToPing " + ipToPing);
        }

        try {
            bufReader.close();
            inputReader.close();
            process.getErrorStream().close();
            process.getOutputStream().close();
        } catch (Exception ex) {
            Logger2.logThrowable("", ex);
        }

        return echo;
    }

    /**
     * Takes the text after the first "From", or "from" if there is no capitalised match, skipping
     * one more character. If a "(" occurs anywhere after that point, the text between it and the
     * next ")" is returned. Otherwise the result is that line up to its first ':', or up to its
     * first space when there is no ':'. Example: "64 bytes from gw1: icmp_seq=1" gives "gw1".
     * Returns "" when neither word appears.
     */
    private String parseIpFromPing(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1727281367")) {
            return ((String) surgeon.surgeon$dispatch("1727281367", new Object[]{this, result}));
        }

        String from = "";
        if (result.contains(FROM_PING) || result.contains(SMALL_FROM_PING)) {
            int startPos = result.indexOf(FROM_PING);
            if (startPos == -1) {
                startPos = result.indexOf(SMALL_FROM_PING);
            }
            // Both spellings are four characters long, so FROM_PING's length fits whichever one
            // matched.
            startPos = startPos + FROM_PING.length() + 1;
            from = result.substring(startPos);
            if (from.contains(PARENTHESE_OPEN_PING)) {
                from = from.substring(from.indexOf(PARENTHESE_OPEN_PING) + 1, from.indexOf(PARENTHESE_CLOSE_PING));
            } else {
                from = from.substring(0, from.indexOf("\n"));
                from = from.contains(":") ? from.substring(0, from.indexOf(":")) : from.substring(0, from.indexOf(" "));
            }
        }

        return from;
    }

    /**
     * Whenever "PING" appears, returns the text between the first "(" and the first ")", which in
     * ping's header line is the resolved address; e.g. "PING h (x) 56(84)" gives "x".
     */
    private String parseIpToPingFromPing(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1328916804")) {
            return ((String) surgeon.surgeon$dispatch("1328916804", new Object[]{this, result}));
        }

        String ip = "";
        if (result.contains(PING)) {
            ip = result.substring(result.indexOf(PARENTHESE_OPEN_PING) + 1, result.indexOf(PARENTHESE_CLOSE_PING));
        }
        return ip;
    }

    /**
     * Returns the text after "time=" up to the next space, e.g. "time=12.3 ms" gives "12.3". It
     * returns "" when the marker is absent, as in a TTL-exceeded reply.
     */
    private String parseTimeFromPing(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1651168061")) {
            return ((String) surgeon.surgeon$dispatch("1651168061", new Object[]{this, result}));
        }

        String time = "";
        if (result.contains(TIME_PING)) {
            time = result.substring(result.indexOf(TIME_PING) + TIME_PING.length());
            time = time.substring(0, time.indexOf(" "));
        }

        return time;
    }

    public String getUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2144720321")) {
            return ((String) surgeon.surgeon$dispatch("2144720321", new Object[]{this}));
        }

        return uri;
    }

    /**
     * Pings with ttl 0 through ttlMax inclusive and joins the items after host as "|ip-time".
     * Example: "h|x-12.3|r1-40|x-15", where the second hop had no time= and took 40 ms of wall
     * time. Any exception, including a parse failure, is logged and the callback is then not
     * invoked.
     */
    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1327445450")) {
            surgeon.surgeon$dispatch("1327445450", new Object[]{this});
            return;
        }

        try {
            Logger2.verbose(TAG, "run ");
            // 创建数组
            List<TracerouteItem> echoData = new ArrayList<TracerouteItem>();
            for (int i = 0; i <= ttlMax; i++) {
                String hostTmp = i == 0 ? host : ipToPing;
                String echo = launchPing(hostTmp, i);
                // 结果解析
                String from = parseIpFromPing(echo);
                // 是否通路
                String time = parseTimeFromPing(echo);
                // Falls back to the wall time measured by the launchPing call just made.
                if (StringUtils.isBlank(time)) {
                    time = "" + elapsedTime;
                }
                TracerouteItem item = new TracerouteItem(from, time, i);
                echoData.add(item);

                // Item 0 normally comes from the target itself, so the i > 0 check keeps the loop
                // from ending before any TTL-limited hop.
                if (item.ip != null && item.ip.equals(ipToPing)) {
                    if (i > 0) {
                        break;
                    }
                }
            }

            //结果组合
            StringBuilder builder = new StringBuilder(host);
            for (TracerouteItem tracerouteItem : echoData) {
                builder.append(LINE_CONNECTOR);
                builder.append(tracerouteItem.ip + WORD_CONNECTOR + tracerouteItem.time);
            }
            pingFinishCallback.callback(builder.toString());
        } catch (Exception e) {
            Logger2.logThrowable(TAG, e);
        }
    }

    public void sendNetworkRequest () {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1512229908")) {
            surgeon.surgeon$dispatch("-1512229908", new Object[]{this});
            return;
        }

        try {
            c_2 channel = new ContextWrapperDefault(AppContextHolder.getContext());
            String url = "https://" + host + "/" + uri;
            Logger2.verbose(TAG, "sendNetworkRequest " + url);
            HttpRequest httpRequest = new HttpRequest(url);
            channel.a(httpRequest, AppContextHolder.getContext(), null, new NetCallback());
        } catch (Exception exception) {
            Logger2.logThrowable(TAG, exception);
        }
    }

    public void setUri(String uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-814598699")) {
            surgeon.surgeon$dispatch("-814598699", new Object[]{this, uri});
            return;
        }

        this.uri = uri;
    }

    /**
     * Markers searched for in ping's text output by the parse methods.
     */
    private static final String PING = "PING";
    private static final String FROM_PING = "From";
    private static final String SMALL_FROM_PING = "from";
    private static final String TIME_PING = "time=";
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";

    /**
     * Separators for run's result string: one between items, one between an item's ip and time.
     */
    private static final String LINE_CONNECTOR = "|";
    private static final String WORD_CONNECTOR = "-";

    /**
     * Inner, non-static class, so each instance keeps a reference to its PingTask; its handlers
     * only log, and onResponseCode returns false.
     */
    public class NetCallback implements d_2, g_2, f_2 {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onDataReceived(i_2 handler, Object context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-424819379")) {
                surgeon.surgeon$dispatch("-424819379", new Object[]{this, handler, context});
                return;
            }

            Logger2.verbose(TAG, "[onDataReceived] event:" + handler);
        }

        @Override
        public void onFinished(h_2 handler, Object context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1466458886")) {
                surgeon.surgeon$dispatch("-1466458886", new Object[]{this, handler, context});
                return;
            }

            Logger2.verbose(TAG, "[onFinished] event:" + handler);
        }

        @Override
        public boolean onResponseCode(int i, Map<String, List<String>> map, Object context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "513429708")) {
                return ((Boolean) surgeon.surgeon$dispatch("513429708", new Object[]{this, i, map, context}));
            }

            Logger2.verbose(TAG, "[onResponseCode] code:" + i + " header" + map);
            return false;
        }
    }
}
