// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The engine's workers by id.
package com.alibaba.ariver.engine.api;

public interface EngineRouter {
    Worker getWorkerById(String workerId);
}
