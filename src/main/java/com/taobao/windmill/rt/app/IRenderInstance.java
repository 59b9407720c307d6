package com.taobao.windmill.rt.app;

/** A mini-app page's renderer instance: told when its page could not be rendered. */
public interface IRenderInstance {

    void onRenderError(String errCode, String msg);
}
