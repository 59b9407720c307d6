package com.taobao.windmill.bundle.container.widget.navbar;

/** A picture in place of the title. */
public interface IImageTitleAction {
    void setTitleIcon(String icon);

    void setTitleIconVisible(int visibility);
}
