/*
 * Stand-in for the seller-center framework's screen helper under another of its packages (the
 * maker's framework, not served): the one in base.env.app.api.framework.core.util.
 */
package lib.platform.kit.base.middleware.common.utils;

public class ScreenUtils extends base.env.app.api.framework.core.util.ScreenUtils {
}
