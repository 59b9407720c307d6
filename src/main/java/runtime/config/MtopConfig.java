package runtime.config;

/**
 * The gateway settings that ServiceLocator hands out as its extra config. Its implementers
 * (AccsSettings, AccsConfig, NetCallback) declare nothing for it, and nothing reads members from it.
 */
public interface MtopConfig {
}
