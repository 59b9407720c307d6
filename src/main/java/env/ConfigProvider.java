package env;

/**
 * 配置项
 */
public interface ConfigProvider extends ContextProvider {
    /**
     * Values come from whichever implementation was registered; nothing here caches them.
     */
    boolean isFeatureOn();

    String getChannel();

    String getTtid();

    String getUtdid();


    String getSource();

    String getVersionName();

    /** The session's token, which the registered provider hands out as getVersionName. */
    default String getSessionId() {
        return getVersionName();
    }
}
