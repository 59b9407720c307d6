package app.sellermessage;

/**
 * A view of the message tab that reloads its data when the conversation list is pulled.
 */
public interface RefreshListener {

    void onRefresh();
}
