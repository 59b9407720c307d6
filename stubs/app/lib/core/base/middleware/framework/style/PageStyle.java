/*
 * Stand-in for the other app version's page styles (its framework, which no file holds): the
 * style that a plug-in screen names.
 */
package app.lib.core.base.middleware.framework.style;

public enum PageStyle {
    CUSTOM
}
