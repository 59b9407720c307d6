package network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gateway's scene listeners, in the order they were added: each scene tells them of its
 * request's start, answer and result.
 */
public class GlobalContext {

    private static final GlobalContext INSTANCE = new GlobalContext();

    private final List<SceneListener> interceptors = new CopyOnWriteArrayList<>();

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    /** The gateway client's listeners: the same list. */
    public static GlobalContext getMtopInstance() {
        return INSTANCE;
    }

    public void addInterceptor(SceneListener interceptor) {
        interceptors.add(interceptor);
    }

    public List<SceneListener> getInterceptors() {
        return interceptors;
    }
}
