package app.resources;

/**
 * Colours that the app's notifications take.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int notificationColor = R.color.upgrade_notification;
}
