/*
 * Groups sessions by HostKey in lists kept in preference order, guarded by one read-write lock.
 * addSession and removeSession take the write lock, and every lookup takes the read lock. After
 * each add, the list is re-sorted so sessions with a preferred connection type come first. The
 * getters scan in list order, so the first match they return is the most preferred one. Lookups
 * pass over deprecated sessions, and list results are new lists rather than the internal ones.
 * removeSession drops a host once its list is empty and, when AwcnConfig enables it, also evicts
 * sessions that reuse the removed one.
 */
package anet.channel;

import anet.channel.util.ALog;
import i3.BandFlags;
import i3.ConnQueryMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Connection pool that reuses connection
 */
public class SessionPool {
    /**
     * Each list holds a given session at most once; a list is created on the first add for its
     * host.
     */
    public final Map<HostKey, List<Session>> sessionsByHost;
    public final ReentrantReadWriteLock rwLock;
    public final ReentrantReadWriteLock.ReadLock readLock;
    public final ReentrantReadWriteLock.WriteLock writeLock;
    /**
     * Created lazily by getSessionComparator and reused after that.
     */
    public transient Comparator<Session> sessionComparator = null;

    public SessionPool() {
        sessionsByHost = new HashMap<HostKey, List<Session>>();
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    public void addSession(HostKey hostKey, Session session) {
        // A null key, a key without a host, or a null session is ignored without error.
        if (hostKey == null || hostKey.getHost() == null || session == null) {
            return;
        }
        writeLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            if (sessionList == null) {
                sessionList = new ArrayList<Session>();
                sessionsByHost.put(hostKey, sessionList);
            }
            // indexOf uses equals, so a session already present is neither added again nor
            // re-sorted.
            if (sessionList.indexOf(session) != -1) {
                return;
            }
            sessionList.add(session);
            // Collections.sort is stable, so sessions that compare as 0 keep their insertion
            // order. For example, adding a preferred Y to [X (not preferred)] gives [X, Y], which
            // sorts to [Y, X].
            Collections.sort(sessionList, getSessionComparator());
            ALog.g("awcn.SessionPool", "add session", session.mSeq, "host", hostKey.getHost(), "session", session, "sessionList", sessionList);
        } finally {
            writeLock.unlock();
        }
    }

    public boolean containsSession(HostKey hostKey, Session session) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            return sessionList != null && sessionList.indexOf(session) != -1;
        } finally {
            readLock.unlock();
        }
    }


    public final Comparator getSessionComparator() {
        if (sessionComparator == null) {
            sessionComparator = new Comparator<Session>() {
                @Override
                public int compare(Session o1, Session o2) {
                    // Puts a session whose connection type is preferred ahead of one whose type is
                    // not. Equal types, null types or two non-preferred types compare as 0, so the
                    // stable sort leaves their order alone.
                    if (o1.getConnType() != null && o2.getConnType() != null && !o1.getConnType().equals(o2.getConnType())) {
                        if (o1.getConnType().isPreferred() || o2.getConnType().isPreferred()) {
                            return o1.getConnType().isPreferred() ? -1 : 1;
                        }
                    }
                    return 0;
                }
            };
        }
        return sessionComparator;

    }

    public List<HostKey> getHosts() {
        // An empty pool yields the immutable empty list; otherwise the result is a snapshot of the
        // keys taken under the read lock.
        List<HostKey> hostList = Collections.emptyList();
        readLock.lock();
        try {
            if (!sessionsByHost.isEmpty()) {
                hostList = new ArrayList<HostKey>(sessionsByHost.keySet());
            }
        } finally {
            readLock.unlock();
        }
        return hostList;
    }

    public Session getFirstSession(HostKey hostKey) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            if (sessionList == null || sessionList.isEmpty()) {
                return null;
            }
            // Because the list is in preference order, the first available, non-deprecated session
            // is the preferred choice; deprecated ones are logged and skipped.
            for (Session session : sessionList) {
                if (session != null && session.isAvailable()) {
                    if (session.isDeprecated) {
                        ALog.f("awcn.SessionPool", "session is deprecated", session.mSeq);
                    } else {
                        return session;
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        return null;
    }

    public Session getSessionByType(HostKey hostKey, int queryMode) {
        return getSessionByTypes(hostKey, queryMode, BandFlags.ANY);
    }

    /**
     * Get first available session by binding flag from pool
     * @param hostKey host key
     * @param queryMode specify whether only return fixed or auto session
     * @param bandFlags specify whether only return bind-specific session
     */
    public Session getSessionByTypes(HostKey hostKey, int queryMode, int bandFlags) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            if (sessionList == null || sessionList.isEmpty()) {
                return null;
            }
            for (Session session : sessionList) {
                // ConnQueryMode.ANY and BandFlags.ANY turn off their filter; any other value must
                // match the session's connection type exactly. getSessionByType passes
                // BandFlags.ANY, so it filters by query mode alone.
                if (session != null && session.isAvailable() && (queryMode == ConnQueryMode.ANY || session.mConnType.getQueryMode() == queryMode) && (bandFlags == BandFlags.ANY || session.mConnType.getBandFlags() == bandFlags)) {
                    if (session.isDeprecated) {
                        ALog.f("awcn.SessionPool", "session is deprecated", session.mSeq);
                    } else {
                        return session;
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        return null;
    }

    /**
     * 获取host对应的可用session列表
     */
    public List<Session> getAvailableSessions(HostKey hostKey) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            // Unlike getValidSessions, a missing or empty host list returns null here rather than
            // an empty list, so callers must check for null.
            if (sessionList == null || sessionList.isEmpty()) {
                return null;
            }
            List<Session> availableList = new ArrayList<Session>();
            for (Session session : sessionList) {
                if (session != null && session.isAvailable()) {
                    if (session.isDeprecated) {
                        ALog.f("awcn.SessionPool", "session is deprecated", session.mSeq);
                    } else {
                        availableList.add(session);
                    }
                }
            }
            return new ArrayList<Session>(availableList);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 获取指定host对应的session列表，过滤掉已废弃的session
     */
    public List<Session> getValidSessions(HostKey hostKey) {
        readLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            if (sessionList == null) {
                return Collections.emptyList();
            }
            List<Session> validList = new ArrayList<Session>();
            for (Session session : sessionList) {
                // Keeps null entries and unavailable sessions; only deprecated sessions are
                // dropped.
                if (session == null || !session.isDeprecated) {
                    validList.add(session);
                }
            }
            return validList;
        } finally {
            readLock.unlock();
        }
    }

    public void removeSession(HostKey hostKey, Session session) {
        writeLock.lock();
        try {
            List<Session> sessionList = sessionsByHost.get(hostKey);
            if (sessionList == null) {
                return;
            }
            // Removal uses equals. A session that is not listed leaves the list unchanged, but the
            // reuse cleanup below still runs.
            sessionList.remove(session);
            // Dropping the emptied entry stops getHosts from reporting a host that has no
            // sessions.
            if (sessionList.size() == 0) {
                sessionsByHost.remove(hostKey);
            }
            // 删除reuseSession
            try {
                // Removes, from every host list, each session for which isReuse(session) is true,
                // and drops any host whose list becomes empty. This runs under the same write
                // lock, so readers never see a partly cleaned pool.
                if (AwcnConfig.isReuseSessionCleanupEnabled()) {
                    Iterator<List<Session>> hostIterator = sessionsByHost.values().iterator();
                    while (hostIterator.hasNext()) {
                        List<Session> sessions = hostIterator.next();
                        Iterator<Session> iterator = sessions.iterator();
                        while (iterator.hasNext()) {
                            Session reuseSession = iterator.next();
                            if (reuseSession != null && reuseSession.isReuse(session)) {
                                iterator.remove();
                                ALog.g("awcn.SessionPool", "session关闭删除reuse session", null, "sessionSeq", reuseSession.mSeq);
                            }
                        }
                        if (sessions.isEmpty()) {
                            hostIterator.remove();
                        }
                    }
                }
            } catch (Throwable e) {
                // A failure during cleanup is logged and not rethrown, so the primary removal
                // above stays in effect and the lock is still released.
                ALog.e("awcn.SessionPool", "session关闭删除reuse session error", session.mSeq, e);
            }

        } finally {
            writeLock.unlock();
        }
    }

}
