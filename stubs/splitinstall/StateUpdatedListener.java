// Stand-in for the app store's split-install library: told each new state of an install session.
package splitinstall;

public interface StateUpdatedListener {
    void onStateUpdate(SessionState state);
}
