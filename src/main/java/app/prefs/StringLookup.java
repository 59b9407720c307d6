package app.prefs;

/**
 * Separate type from StringSource and StringResolver despite the same id-and-default shape.
 */
public interface StringLookup {

    /**
     * Gets a string for the given id.
     */
    String lookup(String id, String defaultValue);

}
