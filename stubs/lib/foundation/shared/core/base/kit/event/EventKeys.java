/*
 * Stand-in for the framework's event keys (the maker's framework, not served).
 */
package lib.foundation.shared.core.base.kit.event;

public class EventKeys {
    public static final String ACTIVITY_RESOURCE = "activity_resource";
}
