// Stand-in for the business library's build setting (the maker's, not served): not a debug build.
package config;

public class AEBusinessConfig {
    public static boolean DEBUG;
}
