// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A set of APIs that pages call;
// the engine calls a() when it loads one, b() when it drops it, and c() for its permission.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension {
    void a();

    void b();

    Permission c();
}
