package com.taobao.windmill.bundle.container.widget.navbar;

/** The app's name in the bar; the config type tells who set it last (1 window, 2 bridge, 3 web page's title). */
public interface IAppNameAction {
    void setName(String name);

    void setAppNameVisible(int visibility);

    void setNameConfigType(int configType);

    int getNameConfigType();

    void resetWith(boolean hasAttention);
}
