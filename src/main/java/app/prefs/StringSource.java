package app.prefs;

/**
 * Implementations return defaultValue rather than null when id has no string.
 */
public interface StringSource {

    /**
     * Gets the string for the given id, or the given default.
     */
    String getString(String id, String defaultValue);

}
