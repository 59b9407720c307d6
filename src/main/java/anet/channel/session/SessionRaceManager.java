/*
 * Keeps a history of request latency scores for each connection strategy, turns it into a smoothed
 * quality score, and saves that history to app storage between runs. recordRequestScore takes the
 * gap from server response to first data, maps it to a score from 0 to 1 on a worker thread, and
 * appends it through addScoreRecord, keyed by the IPConnStrategy unique id. getSmoothedScore
 * blends the mean score with the latest one, weighting the mean by a confidence built from how
 * consistent the scores are and how far apart in time they were taken. schedulePersistScores and
 * scheduleRestoreScores move file writes and the one-time read onto TaskThreadPool. Every method
 * that touches scoreRecords synchronizes on the singleton.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.GlobalContext;
import anet.channel.Session;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.DeviceCheck;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.util.ALog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import request.Request;
import thread.TaskThreadPool;

public class SessionRaceManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object.
     */
    public static volatile SessionRaceManager instance;
    /**
     * Score history per strategy id, each list oldest first; insertion order lets addScoreRecord
     * evict the earliest-added keys, and persistScores serializes this whole map.
     */
    public Map<Integer, LinkedList<ScoreRecord>> scoreRecords = new LinkedHashMap<>();
    /**
     * Set by initRaceDir from the app files directory; stays null if no Context was available.
     */
    public static File raceDir;
    /**
     * Set true by scheduleRestoreScores and never cleared in this class, so the score file is read
     * at most once per instance.
     */
    public volatile boolean restoreStarted = false;
    /**
     * Time of the last accepted persist request, used to throttle writes to one per 30 seconds.
     */
    public long lastPersistTime = 0L;
    public SessionRaceManager() {
        initRaceDir(GlobalContext.getContext());
    }

    /**
     * Returns true when dir is null or already exists, otherwise whether mkdir created it; mkdir
     * creates only the last path level.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return true;
        } else if (!dir.exists()) {
            return dir.mkdir();
        } else {
            return true;
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static SessionRaceManager getInstance() {
        if (instance == null) {
            synchronized (SessionRaceManager.class) {
                if (instance == null) {
                    instance = new SessionRaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the race directory on demand before naming the file; with raceDir null, java.io.File
     * treats the name as relative to the working directory.
     */
    public static File getFileInRaceDir(String fileName) {
        ensureDirectory(raceDir);
        return new File(raceDir, fileName);
    }

    /**
     * A result of 0 means there is no usable key, and addScoreRecord drops records that get it.
     */
    public static int getSessionUniqueId(Session session) {
        if (session == null || session.getConnInfo() == null) {
            return 0;
        }
        Object strategy = session.getConnInfo().strategy;
        if (strategy instanceof IPConnStrategy) {
            return ((IPConnStrategy) strategy).getUniqueId();
        } else {
            return 0;
        }
    }

    /**
     * Deletes the score file once its age passes DeviceCheck's expire time. A missing file reports
     * lastModified 0, so it counts as expired and delete just returns false.
     */
    public synchronized static void removeExpiredFile() {
        File file = getFileInRaceDir("session_score");
        if (file == null) {
            return;
        }
        if (System.currentTimeMillis() - file.lastModified() > DeviceCheck.getExpireTime()) {
            ALog.info("awcn.SessionRaceManager", "移除过期的文件", null, "file", file.getName(), "lastModified", file.lastModified());
            try {
                file.delete();
            } catch (Exception e) {
                ALog.error("awcn.SessionRaceManager", "delete failed.", null);
            }
        }
    }

    public void recordRequestScore(Request request, final Session session, final RequestStatistic rs) {
        // A negative gap between first data and server response records nothing.
        final long len = rs.firstDataTime - rs.serverRT;
        if (len < 0) {
            return;
        }
        // Scoring and storing run on the pool so the caller never waits on the lock; any error is
        // logged and that sample is lost.
        TaskThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    double score = calcScore(len);
                    // Rounds to four decimals, e.g. 0.912345 becomes round(9123.45)/10000 =
                    // 0.9123.
                    score = Math.round(score * 10000) / 10000.0d;
                    ScoreRecord record = new ScoreRecord(score, System.currentTimeMillis());
                    addScoreRecord(session, record);
                } catch (Throwable e) {
                    ALog.e("awcn.SessionRaceManager", "calcAndStoreOneRequestScore error.", null, e);
                }
            }
        });
    }

    /**
     * Runs under the instance lock, the same lock that persistScores and getSmoothedScore hold, so
     * the map is never read in the middle of an update.
     */
    public final synchronized void addScoreRecord(Session session, ScoreRecord record) {
        int scoreKey = getSessionUniqueId(session);
        if (scoreKey == 0) {
            return;
        }
        LinkedList<ScoreRecord> scores = scoreRecords.get(scoreKey);
        if (scores == null) {
            scores = new LinkedList<>();
            scoreRecords.put(scoreKey, scores);
        }

        // Evicts keys in insertion order until 49 remain. For example, 49 keys plus a new one
        // makes 50, so the earliest key is removed. Lists merged in by readScoresFile can push the
        // counts past 50, and these loops trim them on the next add.
        if (scoreRecords.size() >= 50) {
            Iterator<Integer> it = scoreRecords.keySet().iterator();
            while (scoreRecords.size() >= 50) {
                it.next();
                it.remove();
            }
        }

        // Drops the oldest samples until 49 remain, so after the add the list holds at most 50.
        while (scores.size() >= 50) {
            scores.removeFirst();
        }
        scores.add(record);
        ALog.info("awcn.SessionRaceManager", "addScoreRecord ", session.mSeq, "record", String.format("%.4f", record.requestScore), "totalRecord", scores.size());
    }

    /**
     * A cost of 0 or less scores 1. At httpCost == fast the Gaussian band gives 0.9, meeting the
     * normal band.
     */
    public final double calcScore(long httpCost) {
        if (httpCost <= 0) {
            return 1.0f;
        }
        double score;
        double fast = RaceConfig.getFastThreshold();
        double normal = RaceConfig.getNormalThreshold();
        double slow = RaceConfig.getSlowThreshold();
        double dead = RaceConfig.getDeadThreshold();
        // Given increasing thresholds, each band starts at the value where the previous one ended,
        // so the score falls steadily as cost grows.
        if (httpCost <= fast) {
            //fast gaussian [0, fast] -> [1, 0.9]
            score = 1.0 - 0.1 * (1.0 - Math.exp(Math.pow(httpCost / fast, 2) * -0.5)) / (1.0 - Math.exp(-0.5));
        } else if (httpCost <= normal) {
            //normal [fast, normal] -> [0.9, 0.8]
            score = 0.9 - (0.1 * (httpCost - fast) / (normal - fast));
        } else if (httpCost <= slow) {
            //slow [normal, slow] -> [0.8, 0.7]
            score = 0.8 - (0.1 * (httpCost - normal) / (slow - normal));
        } else if (httpCost <= dead) {
            //dead [slow, dead] -> [0.7, 0.5]
            score = 0.7 - (0.2 * (httpCost - slow) / (dead - slow));
        } else {
            //linear decreasing above dead
            score = 0.5 - (0.1 * (httpCost - dead) / 1000);
        }

        // Above dead the score loses 0.1 for every 1000 of extra cost, so at dead + 5000 it
        // reaches 0, and anything slower is clamped to 0.
        return Math.max(0, score);
    }

    /**
     * Returns 1/(1 + coefficient of variation). Example: scores 0.8 and 1.0 give mean 0.9, mean
     * square 0.82, variance 0.01 and deviation 0.1, so 1/(1 + 0.111) ≈ 0.9. Fewer than two samples
     * count as fully consistent.
     */
    public final double calcConsistency(LinkedList<ScoreRecord> scores) {
        int totalRecord = scores.size();
        if (totalRecord < 2) {
            return 1.0d;
        }
        double sum = 0d, avg=0d, pingFangAvg = 0d, pingFang=0d, bianfang= 0d,biaozhuncha=0d, yizhixinf=0d;
        for (ScoreRecord score : scores) {
            sum += score.requestScore;
            pingFang += Math.pow(score.requestScore, 2);
        }
        avg = sum / totalRecord;
        pingFangAvg = pingFang / totalRecord;
        bianfang = pingFangAvg - Math.pow(avg,2);
        // The mean of squares minus the squared mean can come out slightly negative from rounding;
        // clamping keeps sqrt from returning NaN.
        bianfang = Math.max(bianfang, 0);
        biaozhuncha = Math.sqrt(bianfang);
        yizhixinf = biaozhuncha/avg;
        return 1 / (1+yizhixinf);
    }

    public final double calcMeanScore(LinkedList<ScoreRecord> scores) {
        double sum = 0.0;
        for (ScoreRecord score : scores) {
            sum += score.requestScore;
        }
        return sum / scores.size();
    }

    /**
     * With two or more samples, returns exp of minus the span from the oldest to the newest
     * timestamp over the decay time, divided again by 1000, so a wider span gives a lower weight.
     */
    public final double calcTimeDecay(LinkedList<ScoreRecord> scores)  {
        if (scores.size() < 2) {
            return 1.0d;
        }
        long first = scores.getFirst().timestamp;
        long last = scores.getLast().timestamp;
        return Math.exp(-Math.abs(last - first) / RaceConfig.getDecayTime() / 1000L);
    }

    /**
     * Gives consistency and time decay equal weight.
     */
    public final double calcConfidence(LinkedList<ScoreRecord> scores) {
        double timeDecay  = calcTimeDecay(scores);
        double confidence  = calcConsistency(scores);
        ALog.d("awcn.SessionRaceManager", "calculateConfidence ", null, "consistency", confidence, "timeDecay", timeDecay);
        return 0.5 * confidence+0.5*timeDecay;
    }

    /**
     * Returns -1 for a key with no history. Otherwise it blends the mean and latest scores by
     * confidence: confidence 0.9, mean 0.9 and latest 0.8 give 0.81 + 0.08 = 0.89, rounded to four
     * decimals. Low confidence lets the latest sample dominate.
     */
    public synchronized double getSmoothedScore(int schemeI) {
        LinkedList<ScoreRecord> scores = scoreRecords.get(schemeI);
        if (scores == null) {
            return -1.0d;
        }
        double confidence = calcConfidence(scores);
        double lastScore = scores.getLast().requestScore;
        double meanScore = calcMeanScore(scores);
        double smooth = confidence * meanScore + lastScore * (1.0 - confidence);
        smooth = Math.round(smooth * 10000);
        smooth = smooth / 10000.0d;
        ALog.info("awcn.SessionRaceManager", "getSmoothedScore ", null, "smoothScore", String.format("%.4f", smooth), "confidence", String.format("%.4f", confidence),
                "lastSrore", String.format("%.4f", lastScore), "meanSrore", String.format("%.4f", meanScore), "totalRecord", scores.size());
        return smooth;
    }

    /**
     * The storage tag goes into the directory name; failures are only logged, so raceDir is left
     * as built or still null.
     */
    public final void initRaceDir(Context ctx) {
        try {
            if (ctx == null) {
                return;
            }
            raceDir = new File(ctx.getFilesDir(), "awcn_race_" + GlobalContext.getStorageTag());
            if (!ensureDirectory(raceDir)) {
                ALog.error("awcn.SessionRaceManager", "create directory failed!!!", null, "dir", raceDir.getAbsolutePath());
            }
        } catch (Throwable t) {
            ALog.e("awcn.SessionRaceManager", "SessionRaceManager initialize failed!!!", null, t);
        }
    }

    /**
     * Schedule persist scores into file if triggered time longger than 30s
     */
    public synchronized void schedulePersistScores() {
        // Requests within 30 s of the last accepted one are dropped. The time is stamped before
        // the write runs, and the delayed task writes the map as it stands 500 ms later, so
        // records added in the meantime are included.
        final long now = System.currentTimeMillis();
        if (now - lastPersistTime > 30 * 1000) {
            lastPersistTime = now;
            TaskThreadPool.submitDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        persistScores();
                    } catch (Throwable e) {
                        ALog.e("awcn.SessionRaceManager", "persistScore fail. ", null, e);
                    }
                }
            }, 500);
        }
    }

    /**
     * With an empty map it returns true and writes nothing, so any existing file stays as it is.
     */
    public final synchronized boolean persistScores() {
        if (scoreRecords.isEmpty()) {
            return true;
        }

        //移除过期的记录
        Iterator<LinkedList<ScoreRecord>> iterator = scoreRecords.values().iterator();
        // Only the age of the newest record decides, so a key is kept whole if it has any recent
        // sample; empty lists are kept too.
        while (iterator.hasNext()) {
            LinkedList<ScoreRecord> rec = iterator.next();
            if (rec == null || rec.isEmpty() || rec.getLast() == null) {
                continue;
            }
            if ((System.currentTimeMillis() - rec.getLast().timestamp) > DeviceCheck.getExpireTime()) {
                iterator.remove();
            }
        }

        //将当前记录写到本地
        File file = getFileInRaceDir("session_score");
        boolean result = true;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the old file and the whole map is rewritten. This runs
            // inside the lock, so callers of addScoreRecord wait for the write to finish.
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(scoreRecords);
            oos.flush();
            oos.close();
            ALog.info("awcn.SessionRaceManager", "评分记录写到本地完成.", null, "file", file.getAbsoluteFile(), "scoreCnt", scoreRecords.size());
        } catch (Exception e) {
            ALog.e("awcn.SessionRaceManager", "persist fail. ", null, e, "file", file.getName());
            result = false;
            // A failed write deletes the file so a truncated stream is not read back later.
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable e1) {
                // ignored
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Only the first call starts a restore; later calls return at once.
     */
    public synchronized void scheduleRestoreScores() {
        if (restoreStarted) {
            return;
        }
        restoreStarted = true;
        TaskThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    restoreScores();
                } catch (Throwable e) {
                    ALog.e("awcn.SessionRaceManager", "restoreScore fail. ", null, e);
                }
            }
        });
    }

    /**
     * Returns false when the file is missing or unreadable; an unreadable file is deleted so it is
     * not read again.
     */
    public final synchronized boolean readScoresFile() {
        File file = getFileInRaceDir("session_score");
        FileInputStream fis = null;
        Map<Integer, LinkedList<ScoreRecord>> restoreMap = null;
        boolean result = true;

        try {
            if (!file.exists()) {
                ALog.warn("awcn.SessionRaceManager", "file not exist.", null, "file", file.getName());
                return false;
            }
            long start = System.currentTimeMillis();
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));

            restoreMap = (Map<Integer, LinkedList<ScoreRecord>>) ois.readObject();
            ois.close();
            ALog.info("awcn.SessionRaceManager", "评分记录文件读取完成.", null, "file", file.getAbsoluteFile(), "mapCnt", restoreMap.size(), "cost", System.currentTimeMillis() - start);
        } catch (Throwable e) {
            ALog.warnWithThrowable("awcn.SessionRaceManager", "restore file fail.", null, e);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Merges the restored history into samples recorded since startup; merged lists and the
        // key count may pass 50 until addScoreRecord trims them.
        if (restoreMap != null) {
            for (Map.Entry<Integer, LinkedList<ScoreRecord>> entry : restoreMap.entrySet()) {
                Integer key = entry.getKey();
                LinkedList<ScoreRecord> restoreRecord = entry.getValue();
                if (scoreRecords.containsKey(key)) {
                    LinkedList<ScoreRecord> currRecord = scoreRecords.get(key);
                    int size = currRecord.size();
                    // Inserting at the front puts restored records before the current ones in
                    // their file order, so getLast still returns the newest current record.
                    currRecord.addAll(0, restoreRecord);
                    ALog.info("awcn.SessionRaceManager", "评分历史纪录和当前记录合并完成.", String.valueOf(key),
                            "currScoresCnt", size, "historyScoresCnt", restoreRecord.size());
                } else {
                    // Keys found only on disk take the restored list as it is.
                    scoreRecords.put(key, restoreRecord);
                    ALog.info("awcn.SessionRaceManager", "评分历史纪录填充完成.", String.valueOf(key), "historyScoresCnt", restoreRecord.size());
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The expired file is removed before reading so stale history is never merged.
     */
    public final void restoreScores() {
        long start = System.currentTimeMillis();
        removeExpiredFile();
        readScoresFile();
        ALog.info("awcn.SessionRaceManager", "restoreScore finish.", null, "cost", System.currentTimeMillis() - start);
    }

    public static class ScoreRecord implements Serializable{
        /**
         * A fixed serialVersionUID keeps score files written earlier readable while the fields
         * stay compatible.
         */
        private static final long serialVersionUID = -4725454258962600811L;
        /**
         * Score from calcScore, between 0 and 1 and rounded to four decimals.
         */
        public double requestScore;
        /**
         * Time the sample was taken; calcTimeDecay and the expiry check in persistScores read it.
         */
        public long timestamp;

        public ScoreRecord(double requestScore, long timestamp) {
            this.requestScore = requestScore;
            this.timestamp = timestamp;
        }
    }
}
