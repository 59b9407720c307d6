/*
 * Stand-in for errors.ErrorMode, a helper that no registry serves: how the app's guarded calls
 * treat an error. The Application sets it once (AEApp: ENABLED in a debug environment, DISABLED
 * otherwise). In the release mode, which the code also names RELEASE, LOG and PRINT_STACK_TRACE, an
 * error is logged and the app carries on; in the debug mode (DEBUG) it is thrown on.
 */
package errors;

public final class ErrorMode {
    public static final ErrorMode DISABLED = new ErrorMode("release");
    public static final ErrorMode ENABLED = new ErrorMode("debug");
    public static final ErrorMode RELEASE = DISABLED;
    public static final ErrorMode LOG = DISABLED;
    public static final ErrorMode PRINT_STACK_TRACE = DISABLED;
    public static final ErrorMode DEBUG = ENABLED;

    private static volatile ErrorMode mode = DISABLED;

    private final String name;

    private ErrorMode(String name) {
        this.name = name;
    }

    public static void setMode(ErrorMode newMode) {
        mode = newMode;
    }

    public static ErrorMode getMode() {
        return mode;
    }

    public static ErrorMode current() {
        return mode;
    }

    public static ErrorMode getCurrent() {
        return mode;
    }

    @Override
    public String toString() {
        return name;
    }
}
