// Stand-in for the ads pages' reporting to the maker's user-tracking service (a tracking service, not rebuilt).
package report;

/** The app has no tracking service: reports end here. */
public final class P4pTracker {

    private P4pTracker() {
    }

    public static void report(String actionUrl) {
    }
}
