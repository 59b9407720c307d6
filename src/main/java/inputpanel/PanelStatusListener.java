package inputpanel;

/**
 * A listener that the chat's bottom panel takes for its panels' state.
 */
public interface PanelStatusListener {
}
