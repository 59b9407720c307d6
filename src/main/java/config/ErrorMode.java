package config;

/**
 * How background tasks treat an exception of a callback: LOG logs it and goes on, THROW lets it
 * reach the running thread.
 */
public enum ErrorMode {
    LOG,
    THROW;

    private static volatile ErrorMode mode = LOG;

    public static ErrorMode getMode() {
        return mode;
    }

    public static void setMode(ErrorMode newMode) {
        if (newMode != null) {
            mode = newMode;
        }
    }
}
