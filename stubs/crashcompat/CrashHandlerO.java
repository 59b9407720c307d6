/*
 * Stand-in for the activity-crash compatibility library's recorder on Android 8: the
 * message's token finds the activity to finish, as before.
 */
package crashcompat;

public class CrashHandlerO extends LegacyCrashHandler {
}
