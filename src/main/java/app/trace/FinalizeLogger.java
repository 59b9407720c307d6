/*
 * Carries a label and overrides finalize, which the garbage collector may call before reclaiming
 * the object.
 */
package app.trace;

public class FinalizeLogger {
    public String label;

    public FinalizeLogger(String label) {
        this.label = label;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        new StringBuilder().append("gc in ").append(label);
    }
}
