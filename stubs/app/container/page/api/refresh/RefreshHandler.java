/*
 * Stand-in for the other app version's page refresh hook (its page container, which no file
 * holds): a page that its container can reload or hand a command to.
 */
package app.container.page.api.refresh;

public interface RefreshHandler {
    void refresh(boolean status);

    void handleCommand(String command);
}
