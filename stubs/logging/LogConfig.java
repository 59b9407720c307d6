/*
 * Stand-in for the network layer's log settings, a helper that no registry serves: the level from
 * which lines are written and where they go (the platform log).
 */
package logging;

public class LogConfig {
    public static final int DEBUG_LEVEL = 1;
    public static final int WARN_LEVEL = 3;
    public static final int DEBUG_OUTPUT = 1;

    public static volatile int level = WARN_LEVEL;
    public static volatile int output = DEBUG_OUTPUT;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setOutput(int newOutput) {
        output = newOutput;
    }
}
