/*
 * Stand-in for the network layer's debug switch, a helper that no registry serves: set from the
 * network config when it is built.
 */
package debug;

public class DebugSettings {
    public static volatile boolean debug = false;
}
