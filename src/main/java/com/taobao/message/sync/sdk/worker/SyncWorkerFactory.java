/*
 * Caches sync workers in a shared map keyed by account; the key ends with an empty part, so
 * namespace 1, account type 3 and id "u" give "1_3_u_".
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.util.KeyGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One sync worker for each namespace, account type and account id, made on first use.
 */
public class SyncWorkerFactory {

    private static final Map<String, SyncWorker> workers = new ConcurrentHashMap<>();

    public static SyncWorker getSyncWorker(int namespace, int accountType, String accountId) {
        String key = KeyGenerator.generate(namespace, accountType, accountId, "");
        SyncWorker worker = workers.get(key);
        if (worker == null) {
            // The second lookup under the lock stops two threads that both missed from each making
            // a worker for the same key.
            synchronized (SyncWorkerFactory.class) {
                worker = workers.get(key);
                if (worker == null) {
                    worker = new SyncWorker(namespace, accountType, accountId);
                    workers.put(key, worker);
                }
            }
        }
        return worker;
    }
}
