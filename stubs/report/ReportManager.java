// Stand-in for the maker's data report channel of dynamic pages (a tracking service, not rebuilt): members that the app calls only.
package report;

/** The app has no report server: reports are not sent. */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void send(int type, String content) {
    }
}
