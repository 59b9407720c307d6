/*
 * Detects bursts of repeated calls to the same API name and version. track finds or creates a
 * FrequencyCounter for the pair in a shared static map, holding the map's lock only for that
 * lookup. It then lets the counter extend or restart its time window. Any exception on this path
 * is logged and swallowed, so the caller's request goes on.
 */
package belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import lib.framework.app.core.support.log.Logger;

public class TrackMtopFrequencyUtil {
    private static transient ISurgeon $surgeonFlag;
    public static String TAG = "TrackMtopFrequencyUtil";
    /**
     * The key is the String hashCode of apiName + apiVersion. Pairs whose text joins into the same
     * string, such as "a1","0" and "a","10", share a counter, and so do different strings with
     * equal hashes. No code here removes entries.
     */
    public static HashMap<Integer, FrequencyCounter> counterMap = new HashMap<>(64);

    public static void track(String apiName, String apiVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1102093220")) {
            surgeon.surgeon$dispatch("1102093220", new Object[]{apiName, apiVersion});
            return;
        }
        try {
            int hashCode = (apiName + apiVersion).hashCode();
            FrequencyCounter counter;
            synchronized (counterMap) {
                if (!counterMap.containsKey(hashCode)) {
                    counterMap.put(hashCode, new FrequencyCounter(apiName, apiVersion));
                }
                counter = counterMap.get(hashCode);
            }
            // record runs outside the lock, on the counter instance shared by every caller with
            // the same key.
            counter.record();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static class FrequencyCounter {
        private static transient ISurgeon $surgeonFlag;
        public String apiName;
        public String apiVersion;
        public long firstTime;
        public long lastTime;
        /**
         * The number of calls in the current window. Together with firstTime being 0, a count of 0
         * means no window has started yet.
         */
        public int count;

        public FrequencyCounter(String apiName, String apiVersion) {
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            firstTime = 0L;
            lastTime = 0L;
            count = 0;
        }

        /**
         * Counts calls that follow each other within one second, for at most ten seconds,
         * and starts a new window otherwise.
         */
        public void record() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1716799720")) {
                surgeon.surgeon$dispatch("1716799720", new Object[]{this});
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long firstTime = this.firstTime;
            // firstTime 0 marks a fresh counter, so its first call only opens a window.
            if (firstTime == 0L) {
                this.firstTime = currentTimeMillis;
                lastTime = currentTimeMillis;
                count = 1;
            } else if (currentTimeMillis - lastTime < 1000L && currentTimeMillis - firstTime < 10000L) {
                lastTime = currentTimeMillis;
                count++;
            } else {
                // A window is closed only when the next call arrives. Take calls at 0, 500 and
                // 1200 ms followed by one at 2500 ms: the 1300 ms gap closes the window, and the
                // record gets duration 1200 and count 3. A window holding a single call produces
                // no record.
                if (count > 1) {
                    FrequencyRecord record = new FrequencyRecord();
                    record.apiName = apiName;
                    record.apiVersion = apiVersion;
                    // this.firstTime is used here because the local copy of the same name shadows
                    // the field.
                    record.duration = lastTime - this.firstTime;
                    record.count = count;
                    record.extra = "";
                }
                // The current call becomes the first call of the next window.
                this.firstTime = currentTimeMillis;
                lastTime = currentTimeMillis;
                count = 1;
            }
        }
    }
}
