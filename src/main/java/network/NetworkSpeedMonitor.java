package network;

import com.bralelix.network.networkspeed.ConnectionQuality;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's network speed monitor: it keeps the listeners that want to hear of a new measured
 * connection quality.
 */
public class NetworkSpeedMonitor {
    private static final NetworkSpeedMonitor INSTANCE = new NetworkSpeedMonitor();

    private final List<SpeedListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkSpeedMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(SpeedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface SpeedListener {
        void onSpeedChanged(ConnectionQuality connectionQuality);
    }
}
