/*
 * Stand-in for the other app version's data bus (its framework, which no file holds): the data that
 * plug-in pages post under an id (products, orders, vouchers, to-do parameters), kept as the last
 * posted under each id.
 */
package lib.foundation.shared.core.base.kit.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataDispatcher {
    private static final DataDispatcher INSTANCE = new DataDispatcher();

    private final Map<Integer, String> latest = new ConcurrentHashMap<>();

    public static DataDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int id, String data) {
        if (data == null) {
            latest.remove(id);
        } else {
            latest.put(id, data);
        }
    }
}
