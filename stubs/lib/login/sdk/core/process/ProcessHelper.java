/*
 * Stand-in for the sign-in SDK's process helper (the maker's SDK, not served): before the app's
 * processes end, the sign-in state on disk is already written, so there is nothing to flush.
 */
package lib.login.sdk.core.process;

public class ProcessHelper {
    public static void prepareExit() {
    }
}
