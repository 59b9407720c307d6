package app.prefs;

/**
 * Shares the id-plus-default shape of StringLookup, but the types are not interchangeable.
 */
public interface StringResolver {

    /**
     * Resolves a string for a given id with the provided default.
     */
    String resolve(String id, String defaultValue);

}
