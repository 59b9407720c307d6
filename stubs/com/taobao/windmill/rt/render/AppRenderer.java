/* Stand-in for the mini-app runtime's renderer (the maker's, not rebuilt): its message receiver. */
package com.taobao.windmill.rt.render;

public interface AppRenderer {

    interface MessageReceiver {
        void onMessage(Object message);
    }
}
