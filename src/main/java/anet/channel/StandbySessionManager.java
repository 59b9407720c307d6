/*
 * Keeps one standby connection per session request key: a backup TnetSpdySession is built when the
 * main session stalls or a request asks for one, and it is moved into the session pool once it has
 * connected and answered a ping. Timeouts and requests lead to StandbyCreateTask, which calls
 * triggerStandby; that method marks the attempt as connecting, starts a 45 second timeout and
 * calls createStandbySession. StandbyEventListener then pings the new session, promotes it on a
 * pong, or moves on to the next conn info on failure. The connecting, standbyReady and
 * standbyConnected flags, the pending futures and standbyStat are shared by all of these paths,
 * and they decide whether a new attempt may start.
 */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ConnType;
import anet.channel.session.TnetSpdySession;
import anet.channel.statist.StandbySessionStat;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.d_2;
import anet.channel.util.ALog;
import connection.BandFlags;
import connection.ConnInfo;
import connection.ConnQueryMode;
import connection.SessionEvent;
import connection.SessionEventListener;
import network.abtest.ConnFilter;
import network.abtest.SeqNumUtil;
import scheduler.SessionScheduler;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 备用连接创建相关
 */
public class StandbySessionManager {
    private static final String TAG = "awcn.StandbySessionInstance";

    /** 每个请求对应一个备用连接管理实例 */
    public static volatile Map<p_2, StandbySessionManager> instances = new ConcurrentHashMap<>();

    /**
     * Taken from the owning SessionCenter; every pool lookup in this class is keyed by
     * sessionRequest.
     */
    private SessionPool sessionPool;
    /** 处理备用连接的host */
    private String host;
    /**
     * The key this manager serves; host and sessionCenter are read from it in the constructor.
     */
    private p_2 sessionRequest;
    /** 备用连接 */
    Session standbySession;
    /** 备用连接已连接且ping成功 */
    AtomicBoolean standbyReady;
    /** 备用连接成功回调是否已处理 */
    AtomicBoolean standbyConnected;
    /** 备用正在建连 */
    AtomicBoolean connecting;
    /** 备用连接使用的SessionInfo */
    SessionInfo attributes;
    /** 备用连接启用的时间，用于统计一小时内的次数 */
    List<Long> standbyCreateTimes;
    /** 备用连接创建任务 */
    StandbyCreateTask standbyCreateTask;
    /** 主连接超时检查任务 */
    SessionTimeoutTask sessionTimeoutTask;
    /** 备用连接创建Future,并发控制 */
    Future standbyCreateFuture;
    /** 主连接超时检查Future,并发控制 */
    Future sessionTimeoutFuture;
    /** 备用连接connect超时Future,并发控制 */
    volatile Future connectingTimeoutFuture;
    /** 备用连接统计信息 */
    StandbySessionStat standbyStat;
    /** 所属的SessionCenter */
    private SessionCenter sessionCenter;

    /**
     * 每个请求维护一个备用管理实例
     */
    public StandbySessionManager(p_2 hostKey) {
        // All three flags start false, so a fresh manager has no ready, connected or in-flight
        // standby.
        this.standbyReady = new AtomicBoolean(false);
        this.standbyConnected = new AtomicBoolean(false);
        this.connecting = new AtomicBoolean(false);
        // switchToStandby appends a timestamp on each promotion, so entries stay in increasing
        // time order. countRecentStandbyCreates relies on that order to stop at the first old
        // entry.
        this.standbyCreateTimes = new LinkedList<>();
        this.sessionRequest = hostKey;
        this.host = hostKey.A();
        this.sessionCenter = hostKey.B();
        this.attributes = sessionCenter.attributeManager.b(host);
        this.sessionPool = sessionCenter.sessionPool;
        this.standbyStat = new StandbySessionStat(host);
    }


    /**
     * Double-checked creation: the unlocked containsKey skips the lock on the common path, and the
     * second check inside the class lock ensures that two threads racing on the same key store
     * only one instance.
     */
    public static StandbySessionManager getInstance(p_2 hostKey) {
        if (!instances.containsKey(hostKey)) {
            synchronized (StandbySessionManager.class) {
                if (!instances.containsKey(hostKey)) {
                    StandbySessionManager standbySessionManager = new StandbySessionManager(hostKey);
                    instances.put(hostKey, standbySessionManager);
                }
            }
        }
        return instances.get(hostKey);
    }


    /**
     * 主session连接结束时取消超时检查
     */
    public synchronized void cancelSessionTimeoutCheck() {
        // Acts only while a check is pending; the fields are nulled so a later checkSessionTimeout
        // is not blocked by the running-task guard.
        if (sessionTimeoutFuture != null && !sessionTimeoutFuture.isDone()) {
            ALog.g(TAG, "main session finish, cancel session timeout check task", null);
            sessionTimeoutFuture.cancel(true);
            sessionTimeoutFuture = null;
            sessionTimeoutTask = null;
        }
    }

    /**
     * 主session建连时添加超时检查任务，超时后创建备用连接；已有可用备用连接时直接返回
     */
    public synchronized Session checkSessionTimeout(Session session, List<ConnInfo> connInfoList) {
        // The guards run in this order: non-Tnet sessions, a pending timeout check, a pending
        // create task or an attempt in progress, then the hourly cap. Each returns null, and only
        // a successful switch returns a session.
        ALog.g(TAG, "checkSessionTimeoutFromSession", null);
        Session mySession = null;
        if (!(session instanceof TnetSpdySession)) {
            return mySession;
        }
        if (sessionTimeoutFuture != null && !sessionTimeoutFuture.isDone()) { // 超时检查任务在运行
            ALog.g(TAG, "sessionTimeoutCheckFuture is running", null);
            return mySession;
        }
        if ((standbyCreateFuture != null && !standbyCreateFuture.isDone()) || connecting.get()) { // 备用创建任务在运行
            ALog.g(TAG, "standbyCreateFuture is running", null);
            return mySession;
        }

        // For example, if b_2.m() gives 3 and three promotions happened in the past hour, the
        // count is 3 and no check is scheduled.
        int standbyAddCnt = countRecentStandbyCreates();
        if (standbyAddCnt >= b_2.m()) { // 已达到限制次数
            ALog.g(TAG, "checkSessionTimeoutFromSession standbyAddCnt over", null, "standbyAddCnt", standbyAddCnt);
            return mySession;
        }
        // A standby that is already ready is promoted at once instead of waiting for the timeout.
        mySession = switchToStandby(session, standbySession);
        if (mySession != null) {
            return mySession;
        }

        int timeout = b_2.p();

        // Replaces any earlier task; it fires after b_2.p() seconds and only then decides whether
        // a standby is needed.
        sessionTimeoutTask = new SessionTimeoutTask(session, connInfoList);
        sessionTimeoutFuture = SessionScheduler.schedule(sessionTimeoutTask, timeout, TimeUnit.SECONDS);
        ALog.g(TAG, "standbyTimeoutCheckTask start", null, "delay", timeout);
        return mySession;
    }


    /**
     * 创建备用连接
     */
    public void createStandbySession(Context context, ConnInfo connInfoNext, List<ConnInfo> remainList, String refInfo) {
        // Returns without creating anything when there is no context or when connType.j() is true.
        ConnType connType = connInfoNext.getConnType();
        if (context == null || connType.j()) {
            return;
        }
        // The standby is configured like a normal session: SessionCenter config, the host's
        // SessionInfo, and the public key from attributeManager for this host.
        TnetSpdySession session = new TnetSpdySession(context, connInfoNext);
        session.initConfig(sessionCenter.config);
        session.initSessionInfo(attributes);
        session.setTnetPublicKey(sessionCenter.attributeManager.a(host));

        // Stored before connect so the listener's equality check matches this session; events from
        // a replaced standby are then ignored.
        this.standbySession = session;
        this.standbySession.isStandby = true;
        standbyStat.standbyIp = connInfoNext.getIp();
        standbyStat.standbyProtocol = connInfoNext.strategy.getProtocol().toString();
        standbyStat.standbyIpSourceType = connInfoNext.strategy.getIpSource();
        // Set true here and cleared by switchToStandby when the session is promoted.
        standbySession.mSessionStat.isCommitted = true;
        ALog.f(TAG, "create standby connection...", refInfo, "Host", host, "Type", connInfoNext.getConnType(), "IP", connInfoNext.getIp(), "Port", connInfoNext.getPort(), "heartbeat", connInfoNext.getHeartbeat(), "session", standbySession);

        // The listener keeps the remaining list so a failure can go on with the next entry. The
        // mask 4095 is 0xFFF, which covers every event code the listener handles (2, 128, 256,
        // 512, 2048).
        StandbyEventListener eventCb = new StandbyEventListener(context, remainList, connInfoNext);
        // 注册所有事件回调
        standbySession.registerEventcb(4095, eventCb);

        standbySession.mSessionStat.isStandby = true;
        // Connect comes last, after the listener is registered, so events from this attempt reach
        // it.
        standbySession.connect();
    }


    /**
     * 由请求触发，获取可用的备用连接或创建备用连接
     */
    public synchronized Session getOrCreateStandby(String refInfo) {

        // Returns null while an attempt is queued or connecting, so the caller keeps using the
        // main session.
        if ((standbyCreateFuture != null && !standbyCreateFuture.isDone()) || connecting.get()) {
            ALog.g(TAG, "create standby from req standbyCreateFuture is running", refInfo);
            return null;
        }

        int standbyAddCnt = countRecentStandbyCreates();
        if (standbyAddCnt >= b_2.m()) { // 已达到限制次数
            ALog.g(TAG, "getAndCreateStandbyFromReq standbyAddCnt over", refInfo, "standbyAddCnt", standbyAddCnt);
            return null;
        }

        // Without a main session there is nothing to back up, so nothing is created.
        Session currSession = sessionPool.f(sessionRequest); // 主session
        if (currSession == null) {
            ALog.g(TAG, "getAndCreateStandbyFromReq currSession is null", refInfo);
            return null;
        } else {
            ALog.g(TAG, "getAndCreateStandbyFromReq", null, "currSession", currSession);
        }

        if (!(currSession instanceof TnetSpdySession)) {
            return null;
        }

        // If the switch is refused while a ready standby exists, the refusal came from the pool
        // check or from recent traffic on the main session. The main session stays in use, and no
        // second standby is built.
        Session mySession = switchToStandby(currSession, standbySession);
        if (mySession != null) {
            return mySession;
        } else {
            if (standbySession != null && standbySession.isAvailable() && !standbySession.isDeprecated && standbyReady.get() && !standbySession.equals(currSession)) {
                ALog.g(TAG, "has ready standby,but use main session now", refInfo, "currSession", currSession);
                return null;
            }
        }

        List<ConnInfo> connInfoList = null;
        // When the main session is itself a promoted standby, its own list is not reused; a new
        // list is built through sessionRequest from a fresh strategy query with a new seq.
        if (currSession.isStandby) { // 当前为备用连接时重新生成connInfoList
            List<d_2> strategyConnInfoList = sessionRequest.v(ConnQueryMode.DEFAULT, BandFlags.ALL, SeqNumUtil.createSeq(sessionCenter.seqNum));
            connInfoList = sessionRequest.w(strategyConnInfoList, sessionCenter.seqNum);
        } else {
            connInfoList = currSession.getConnInfos();
        }

        ALog.g(TAG, "getAndCreateStandbyFromReq no ready standbySession, run StandbyCreateTask", refInfo, "connInfoList", connInfoList);
        // A new stat for each attempt; reasonType 2 marks a request-triggered attempt, and the
        // timeout task uses 1.
        standbyStat = new StandbySessionStat(host);
        standbyStat.reasonType = 2;
        standbyStat.errorIp = currSession.mSessionStat.ip;
        standbyStat.errorProtocol = currSession.mSessionStat.conntype;
        standbyStat.standbyCreateTime = System.currentTimeMillis();
        standbyCreateTask = new StandbyCreateTask(currSession, connInfoList);
        standbyCreateFuture = SessionScheduler.submit(standbyCreateTask);
        // mySession is null here: the task runs asynchronously, so this call never returns the
        // standby it starts.
        return mySession;
    }


    /**
     * 获取一小时内备用连接启用次数
     */
    private int countRecentStandbyCreates() {
        // Walks from the newest entry and stops at the first one an hour or older. For example,
        // [now-70min, now-50min, now-10min] counts 2, then breaks at now-70min.
        long now = System.currentTimeMillis();
        int cnt = 0;
        if (!standbyCreateTimes.isEmpty()) {
            for (int i = standbyCreateTimes.size() - 1; i >= 0; i--) {
                if (now - standbyCreateTimes.get(i) < 3600000) { // Check within the last hour  in milliseconds
                    cnt++;
                } else {
                    break;
                }
            }

        }
        return cnt;
    }


    /**
     * 切换备用连接为主连接
     */
    private synchronized Session switchToStandby(Session currSession, Session standbySession) {
        // The main session counts as active if it was created, or last received data, within
        // b_2.n() seconds. With n() = 10 the threshold is 10000 ms, so a session created 4 s ago
        // blocks the switch. A null current session leaves the flag false.
        boolean mainSessionReceiveData = false;
        if (currSession != null && currSession instanceof TnetSpdySession) {
            TnetSpdySession tnetSpdySession = (TnetSpdySession) currSession;
            long lastRcvDataTime = tnetSpdySession.getLastReceiveDataTime();
            long createTime = tnetSpdySession.mSessionStat.createTime;

            long threshold = b_2.n() * 1000; // Convert to milliseconds

            if (System.currentTimeMillis() - createTime < threshold || System.currentTimeMillis() - lastRcvDataTime < threshold) {
                mainSessionReceiveData = true;
            }
        }

        Session mySession = null;
        // The standby must be available, not deprecated, ping-ready, different from the current
        // session, and not already in the pool per sessionPool.b.
        if (standbySession != null && standbySession.isAvailable() && !standbySession.isDeprecated && standbyReady.get()) {
            if (!standbySession.equals(currSession)) {
                if (!sessionPool.b(sessionRequest, standbySession)) { // 有效备用
                    ALog.f(TAG, "connectingStandbySession is ready", standbySession.mSeq, "mainSessionReceiveData", mainSessionReceiveData, "standbySession", standbySession, "mainSession", currSession);

                    if (!mainSessionReceiveData) { // 主连接近期无数据接收
                        // On promotion the standby is put into the pool and the old session is
                        // deprecated. The timestamp counts toward the hourly cap, and the stat
                        // closes with code 1.
                        sessionPool.a(sessionRequest, standbySession);
                        standbySession.mSessionStat.isCommitted = false;
                        if (currSession != null) {
                            currSession.isDeprecated = true;
                        }
                        standbyCreateTimes.add(System.currentTimeMillis());
                        standbyStat.finishStandby(1);
                        mySession = standbySession;
                    }
                }
            }
        }
        return mySession;
    }


    /**
     * 筛选可用的连接信息并创建备用连接
     */
    private void triggerStandby(Session session, List<ConnInfo> connInfos) {
        List<ConnInfo> connInfoList;

        // ConnFilter is given mode 3 when NetworkStatusHelper.s() is true, otherwise mode 2.
        if (NetworkStatusHelper.s()) {
            connInfoList = ConnFilter.filter(session, connInfos, 3);
        } else {
            connInfoList = ConnFilter.filter(session, connInfos, 2);
        }

        if (connInfoList != null && connInfoList.size() > 0) {
            // The first filtered entry is tried now, and the rest of the same list is handed to
            // the listener for retries.
            ConnInfo connInfoNext = connInfoList.remove(0);
            // Connecting is set before anything else so concurrent checks see an attempt in
            // progress. The single 45 second timeout covers this attempt and every retry, because
            // retries do not reschedule it.
            setConnecting(true);
            connectingTimeoutFuture = SessionScheduler.schedule(new ConnectTimeoutTask(connInfoNext.getSeq()), 45, TimeUnit.SECONDS);
            createStandbySession(g_2.d(), connInfoNext, connInfoList, connInfoNext.getSeq());
        }
    }


    /**
     * 备用连接建连并ping成功后的回调
     */
    private void onStandbyConnectSuccess(Session session, ConnInfo connInfoNext) {

        try {
            // && binds tighter than ||. The compareAndSet lets only the first success of an
            // attempt in progress proceed, while session.isCreated bypasses both conditions.
            if (standbyConnected.compareAndSet(false, true) && connecting.get() || session.isCreated) {
                ALog.g(TAG, "standby session connect and ping Success", session.mSeq, "session", session);
                // With no main session in the pool, the standby is promoted with a null current
                // session, which skips the recent-traffic check. A sessionRequest.a_6 that is not
                // available is then closed unreported, and sessionRequest.u() is called.
                if (sessionPool.f(sessionRequest) == null) {
                    if (switchToStandby(null, session) != null) {
                        if (sessionRequest.a_6 != null && !sessionRequest.a_6.isAvailable()) {
                            sessionRequest.a_6.mSessionStat.isReported = false;
                            sessionRequest.a_6.close(false, "standby_session_ready");
                            sessionRequest.u();
                            ALog.f(TAG, "standby session is success, cancel connectingSession!", null, "host", host);
                        }
                    }
                } else {
                    ALog.g(TAG, "has main session, submit 60s mainSession check ", session.mSeq);
                    // A main session exists, so the decision is deferred by b_2.o() seconds to
                    // MainSessionCheckTask.
                    SessionScheduler.schedule(new MainSessionCheckTask(session), b_2.o(), TimeUnit.SECONDS);
                }
            } else {
                ALog.f(TAG, "standby session connect already finish", session.mSeq);
                session.close(false, "standby_session_already_finish");
            }
        } catch (Exception e) {
            ALog.e(TAG, "[onSuccess] exception", connInfoNext.getSeq(), e);
        } finally {
            // Always runs, which cancels the connect timeout and resets standbyConnected so the
            // next attempt's compareAndSet can succeed.
            clearConnecting();
        }
    }


    /**
     * 设置备用建连状态，建连结束时取消建连超时任务
     */
    public void setConnecting(boolean conting) {
        // Only clearing touches the timeout future and standbyConnected; setting true leaves them
        // alone.
        connecting.set(conting);
        if (!conting) {
            if (connectingTimeoutFuture != null) {
                connectingTimeoutFuture.cancel(true);
                connectingTimeoutFuture = null;
            }
            standbyConnected.set(false);
        }
    }


    /**
     * 备用连接建连超时任务，超时后关闭连接并重置状态
     */
    public class ConnectTimeoutTask implements Runnable {
        /**
         * Holds the seq string passed by triggerStandby and is used only in the log line.
         */
        private String host;

        public ConnectTimeoutTask(String reqInfo) {
            this.host = reqInfo;
        }

        @Override
        public void run() {
            // Acts only if the attempt is still connecting after 45 s. tryNextWhenFail is cleared
            // before close, so a failure event raised by the close ends the attempt instead of
            // creating the next session.
            if (connecting.get()) {
                ALog.f(TAG, "Connecting timeout!!! reset status!", host);
                if (standbySession != null) {
                    standbySession.tryNextWhenFail = false;
                    standbySession.close("Connecting timeout");
                }
                clearConnecting();
                // Code 0 marks a failed attempt, the same code used when the retry list runs out.
                standbyStat.finishStandby(0);
            }
        }
    }


    private void clearConnecting() {
        setConnecting(false);
    }


    /**
     * 检查主连接是否可用，可用则关闭备用连接，否则启用备用连接
     */
    public class MainSessionCheckTask implements Runnable {
        private Session session;

        public MainSessionCheckTask(Session session) {
            this.session = session;
        }

        @Override
        public void run() {
            // Does nothing if the standby was replaced after scheduling or is already in the pool.
            if (standbySession == null || !standbySession.equals(session)) {
                ALog.g(TAG, "standby session change", null);
                return;
            }
            if (sessionPool.b(sessionRequest, standbySession)) {
                ALog.f(TAG, "standby session is already in session poll", null, "host", host, "connectingStandbySession", standbySession);
                return;
            }
            if (standbySession.isAvailable() && !standbySession.isDeprecated) {
                Session currSession = sessionPool.f(sessionRequest);
                if (currSession == null || !currSession.isAvailable() || currSession.isDeprecated) {
                    ALog.g(TAG, "60s mainSession check finish, no main session, add standby", standbySession.mSeq);
                    // switchToStandby can still refuse if the main session shows traffic within
                    // the threshold; nothing further happens here in that case.
                    switchToStandby(currSession, standbySession);
                } else {
                    ALog.g(TAG, "60s mainSession check finish, use main session", standbySession.mSeq, "mainSession", currSession);
                    if (sessionPool.b(sessionRequest, standbySession)) {
                        sessionPool.j(sessionRequest, standbySession);
                    }
                    // A healthy main session wins: the standby is closed and the stat ends with
                    // code 2.
                    standbySession.close(false, "main_session_ready_close_standby");
                    standbyStat.finishStandby(2);
                }
            } else {
                ALog.g(TAG, "standby session is isDeprecated", null, "host", host, "isAvailable", standbySession.isAvailable(), "isDeprecated", standbySession.isDeprecated);
            }
        }
    }


    public class SessionTimeoutTask implements Runnable {

        Session session;

        List<ConnInfo> connInfos;

        public SessionTimeoutTask(Session session, List<ConnInfo> connInfos) {
            this.session = session;
            this.connInfos = connInfos;
        }

        @Override
        public void run() { // 主连接已可用则不创建备用
            // Runs b_2.p() seconds after checkSessionTimeout and creates nothing if a usable main
            // session has appeared.
            Session currSession = sessionPool.f(sessionRequest);
            if (currSession != null && currSession.isAvailable() && !currSession.isDeprecated) {
                ALog.g(TAG, "sessionTimeoutTask run, main session is ready", null, "mainSession", currSession);
                return;
            }

            ALog.g(TAG, "sessionTimeoutTask run", null, "mConnecting", connecting.get(), "hasRunningCreateFuture", standbyCreateFuture != null && !standbyCreateFuture.isDone());

            if ((standbyCreateFuture != null && !standbyCreateFuture.isDone()) || connecting.get()) {
                return;
            }
            standbyStat = new StandbySessionStat(host);
            // Code 1 marks a timeout-triggered attempt, and the stalled session's IP and protocol
            // are recorded as the error.
            standbyStat.reasonType = 1;

            if (session != null) {
                standbyStat.errorIp = session.mSessionStat.ip;
                standbyStat.errorProtocol = session.mSessionStat.conntype;
            }
            standbyStat.standbyCreateTime = System.currentTimeMillis();
            standbyCreateTask = new StandbyCreateTask(session, connInfos);
            standbyCreateFuture = SessionScheduler.submit(standbyCreateTask);
        }
    }


    /**
     * 备用连接的事件回调
     */
    public class StandbyEventListener implements SessionEventListener {

        Context context;
        List<ConnInfo> connInfos;
        ConnInfo connInfo;
        /**
         * finished makes the failure branch run at most once per listener; each retry registers a
         * fresh listener on a new session.
         */
        boolean finished = false;
        /**
         * Ensures that pong (128) and ping timeout (2048) act only after this listener's own ping,
         * and that only one of them wins.
         */
        AtomicBoolean pinging = new AtomicBoolean(false);


        public StandbyEventListener(Context context, List<ConnInfo> connInfos, ConnInfo connInfo) {
            this.context = context;
            this.connInfos = connInfos;
            this.connInfo = connInfo;
        }


        @Override
        public void onEvent(Session session, int eventType, SessionEvent event) {
            // Events from a session that is no longer the current standby are ignored, since
            // retries replace standbySession.
            if (session == null || standbySession == null || !standbySession.equals(session)) {
                return;
            }
            int errCode = event == null ? 0 : event.errorCode;

            switch (eventType) {
                case 2:
                    ALog.g(TAG, null, session.mSeq, "StandbySession", session, "EventType", eventType, "Event", event);
                    // Readiness is dropped and the session is taken out of the pool if present; no
                    // retry happens on this event.
                    pinging.set(false);
                    standbyReady.set(false);
                    if (sessionPool.b(sessionRequest, session)) {
                        sessionPool.j(sessionRequest, session);
                    }
                    break;
                case 128: // ping成功，启用备用连接
                    ALog.g(TAG, null, session.mSeq, "StandbySession", session, "EventType", eventType, "Event", event);
                    // compareAndSet(true, false) makes a single pong count once and excludes a
                    // racing ping timeout.
                    if (pinging.compareAndSet(true, false)) {
                        standbyReady.set(true);
                        onStandbyConnectSuccess(session, connInfo);
                    }
                    break;
                case 512: // 发起ping验证备用连接可用
                    ALog.g(TAG, null, session.mSeq, "StandbySession", session, "EventType", eventType, "Event", event);
                    pinging.set(true);
                    session.ping(true, 3000);
                    break;
                case 2048: // ping超时则关闭连接，按失败处理
                    // Closes only when a ping was pending, then falls through to the failure
                    // handling.
                    if (pinging.compareAndSet(true, false)) {
                        session.close(false, "standbyPingTimeout");
                    }
                    // fall through
                case 256: // 失败时尝试使用下一个连接信息
                    ALog.g(TAG, null, session.mSeq, "StandbySession", session, "EventType", eventType, "Event", event);
                    pinging.set(false);
                    standbyReady.set(false);
                    if (sessionPool.b(sessionRequest, session)) {
                        sessionPool.j(sessionRequest, session);
                    }
                    if (finished) {
                        break;
                    }
                    finished = true;
                    // If the attempt was already cleared, for example by the timeout task or a
                    // success, there is no retry.
                    if (!connecting.get()) {
                        break;
                    }
                    // Retrying stops, and the attempt is cleared, when tryNextWhenFail is false,
                    // NetworkStatusHelper.p() is false, or no entries remain.
                    if (!session.tryNextWhenFail || !NetworkStatusHelper.p() || connInfos.isEmpty()) {
                        clearConnecting();
                        break;
                    }
                    ALog.g(TAG, "use next connInfo to create session", connInfo.getSeq(), "host", host);

                    //skip connInfo which use same ip with current session
                    if (connInfo.retryTime == connInfo.maxRetryTime && (errCode == -2003 || errCode == -2410)) {
                        for (ListIterator<ConnInfo> it = connInfos.listIterator(); it.hasNext(); ) {
                            ConnInfo info = it.next();
                            if (session.getIp().equals(info.strategy.getIp())) {
                                it.remove();
                            }
                        }
                    }
                    // If pruning emptied the list, the attempt ends as a failure with code 0.
                    if (connInfos.isEmpty()) {
                        clearConnecting();
                        standbyStat.finishStandby(0);
                        break;
                    }
                    // The same list object is passed on, so each retry consumes one more entry.
                    // connecting stays true, and the original timeout keeps running.
                    ConnInfo connInfoNext = connInfos.remove(0);
                    standbyStat.retryCount++;
                    createStandbySession(g_2.d(), connInfoNext, connInfos, connInfoNext.getSeq());
                    break;
                default:
                    break;
            }
        }
    }


    public class StandbyCreateTask implements Runnable {

        Session session;
        List<ConnInfo> connInfos;

        public StandbyCreateTask(Session session, List<ConnInfo> connInfos) {
            this.session = session;
            this.connInfos = connInfos;
        }

        @Override
        public void run() {
            // triggerStandby sets connecting itself, so the task skips when an attempt has already
            // started.
            ALog.g(TAG, "standbyCreateTask run, triggerStandbySession", null, "mConnecting", connecting.get());
            if (!connecting.get()) {
                triggerStandby(session, connInfos);
            }
        }
    }


}
