// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A worker that runs a page's script.
package com.alibaba.ariver.engine.api;

public interface Worker {
}
