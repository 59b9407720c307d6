package network;

import app.net.request.EngineResponse;

/**
 * Told of each gateway request that a scene sends: before it goes out, when the engine's answer
 * has come back, and when the answer has been read into the result. A listener that returns true
 * has handled the step, and the listeners after it are not asked.
 */
public interface SceneListener {

    boolean onStart(Scene<?> scene);

    boolean onResult(Scene<?> scene, Object result);

    boolean onFinish(Scene<?> scene, EngineResponse response);
}
