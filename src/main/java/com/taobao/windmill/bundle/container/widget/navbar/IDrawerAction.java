package com.taobao.windmill.bundle.container.widget.navbar;

/** The app's drawer, opened and closed from the title. */
public interface IDrawerAction {
    void switchDrawer();
}
