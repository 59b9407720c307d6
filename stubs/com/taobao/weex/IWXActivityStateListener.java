/* Stand-in for the Weex runtime's host-activity listener (the maker's engine, not rebuilt). */
package com.taobao.weex;

public interface IWXActivityStateListener {
    void onActivityCreate();

    void onActivityStart();

    void onActivityPause();

    void onActivityResume();

    void onActivityStop();

    void onActivityDestroy();

    boolean onActivityBack();
}
