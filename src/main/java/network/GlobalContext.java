package network;

import java.util.List;

import app.net.request.EngineResponse;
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

    /** Tells the listeners that the scene's request is about to go out. */
    public void onPreExecute(Scene<?> scene) {
        for (SceneListener listener : interceptors) {
            if (listener.onStart(scene)) {
                break;
            }
        }
    }

    /** Tells the listeners of the engine's answer to the scene's request. */
    public void onPostExecute(Scene<?> scene, EngineResponse response) {
        for (SceneListener listener : interceptors) {
            if (listener.onFinish(scene, response)) {
                break;
            }
        }
    }

    /** Tells the listeners of the result that the answer was read into. */
    public void onPostParse(Scene<?> scene, Object result) {
        for (SceneListener listener : interceptors) {
            if (listener.onResult(scene, result)) {
                break;
            }
        }
    }
}
