/*
 * Holds one parsed language-list entry: display name, language code and a country code that may be
 * empty.
 */
package app.language;

public class LanguageEntry {
    public String displayName;
    public String language;
    public String country;

    public LanguageEntry(String displayName, String language, String country) {
        this.displayName = displayName;
        this.language = language;
        this.country = country;
    }
}
