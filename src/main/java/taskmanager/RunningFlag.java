package taskmanager;

/**
 * The flag to control the behavior of the running tasks.
 * Including: modifying thread priority...
 */
public class RunningFlag {

    /**
     * -1000 lies outside [-20, 19], so LocalPoolCallback uses its own fallback priority until a
     * valid state is copied in.
     */
    public int state = -1000;

    public static RunningFlag create() {
        return new RunningFlag();
    }

    /**
     * Copy the current state of the state to destination to.
     *
     * @param state the flag to copy from
     * @param to    the flag to copy to
     */
    public static void copyState(RunningFlag state, RunningFlag to) {
        // A null on either side leaves the target unchanged.
        if (state == null || to == null) return;
        to.state = state.state;
    }

    public void reset() {
    }

}
