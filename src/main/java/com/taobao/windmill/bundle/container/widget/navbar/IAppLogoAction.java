package com.taobao.windmill.bundle.container.widget.navbar;

/** The app's logo in the bar. */
public interface IAppLogoAction {
    void setLogo(String logo);

    void setAppLogoVisible(int visibility);
}
