package app.monitor;

import com.bralelix.service.utils.Logger2;

/**
 * The monitor's debug trail: a tagged line, written through Logger2.
 */
public final class FenlaVan {
    private FenlaVan() {
    }

    public static final class Debug {
        private Debug() {
        }

        public static void log(String tag, String message) {
            Logger2.debug(tag, message);
        }
    }
}
