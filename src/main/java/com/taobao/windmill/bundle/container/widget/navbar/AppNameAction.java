package com.taobao.windmill.bundle.container.widget.navbar;

import com.taobao.windmill.bundle.container.widget.pri.PriCenterNameAction;

/** The app's name beside its logo on the bar: shown as a private frame's page name is. */
public class AppNameAction extends PriCenterNameAction {
}
