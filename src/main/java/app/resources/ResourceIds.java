package app.resources;

/**
 * Colours that the app's notifications and lists take.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int notificationColor = R.color.upgrade_notification;

    public static final int dividerColor = R.color.group_divider;
}
