package common.notice.app.module;

/** The notice module's page names for tracking. */
public class PageKeys {
    public static final String NOTIFICATION_SETTINGS = "Page_notification";
}
