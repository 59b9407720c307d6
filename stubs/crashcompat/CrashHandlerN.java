/*
 * Stand-in for the activity-crash compatibility library's recorder on Android 7: the
 * message's token finds the activity to finish, as before.
 */
package crashcompat;

public class CrashHandlerN extends LegacyCrashHandler {
}
