// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The engine that runs a page.
package com.alibaba.ariver.engine.api;

public interface RVEngine {
    EngineRouter getEngineRouter();
}
