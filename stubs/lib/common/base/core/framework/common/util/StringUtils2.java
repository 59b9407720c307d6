/*
 * Stand-in for the seller-center framework's text helper under another of its packages (the maker's
 * framework, not served): the one in base.env.app.api.framework.core.util.
 */
package lib.common.base.core.framework.common.util;

public class StringUtils2 extends base.env.app.api.framework.core.util.StringUtils2 {
}
