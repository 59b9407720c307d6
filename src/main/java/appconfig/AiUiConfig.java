package appconfig;

/**
 * The API settings that the app's own pages use (the member API's app key, hosts and paths); the
 * configuration holder keeps them beside the app's configuration.
 */
public interface AiUiConfig {
}
