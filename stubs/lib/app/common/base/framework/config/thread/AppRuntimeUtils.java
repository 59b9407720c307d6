/*
 * Stand-in for the seller-center framework's runtime helper under another of its packages (the
 * maker's framework, not served): the one in lib.common.base.core.framework.runtime.env.
 */
package lib.app.common.base.framework.config.thread;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
}
