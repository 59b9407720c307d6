// Stand-in for the procedure manager of the maker's performance monitor, which no registry serves:
// it keeps the stack of open page procedures (the resumed one on top) and the skin listeners.
package procedure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcedureManager {
    private static final ProcedureManager INSTANCE = new ProcedureManager();

    private final List<PageProcedure> stack = new ArrayList<>();
    private final Map<PageProcedure, SkinListener> skinListeners = new LinkedHashMap<>();

    public static ProcedureManager getInstance() {
        return INSTANCE;
    }

    /** A page without a procedure (null) is not tracked. */
    public synchronized void push(PageProcedure procedure) {
        if (procedure != null) {
            stack.add(procedure);
        }
    }

    public synchronized void pop(PageProcedure procedure) {
        if (procedure != null) {
            stack.remove(procedure);
        }
    }

    /** The resumed page's procedure becomes the current one. */
    public synchronized void resume(PageProcedure procedure) {
        if (procedure != null && stack.remove(procedure)) {
            stack.add(procedure);
        }
    }

    public synchronized void registerSkinListener(PageProcedure procedure, SkinListener listener) {
        skinListeners.put(procedure, listener);
    }

    public synchronized void unregisterSkinListener(PageProcedure procedure) {
        skinListeners.remove(procedure);
    }
}
