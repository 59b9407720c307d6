// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The page that called an API.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public interface ApiContext {
    Activity getActivity();
}
