package runtime.config;

/** The gateway settings that the locator hands out; NetCallback is the app's. */
public interface MtopConfig {
}
