package api;

/**
 * Reports the steps of an update (set on the update SDK's config).
 */
public interface UpdateReporter {
}
