package api;

/**
 * Told about an update check's outcome (set on the update SDK's config).
 */
public interface UpdateListener {
}
