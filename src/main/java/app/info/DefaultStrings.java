/*
 * Holds two mutable static strings that stay null until some caller assigns them.
 */
package app.info;

public final class DefaultStrings {
    public static String defaultName;
    public static String defaultTag;
}
