// Stand-in for the app store's split-install library: the modules and languages to install.
package splitinstall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SplitInstallRequest {
    private final List<String> moduleNames;
    private final List<Locale> languages;

    private SplitInstallRequest(Builder builder) {
        moduleNames = Collections.unmodifiableList(new ArrayList<>(builder.modules));
        languages = Collections.unmodifiableList(new ArrayList<>(builder.languages));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public List<Locale> getLanguages() {
        return languages;
    }

    public static class Builder {
        private final List<String> modules = new ArrayList<>();
        private final List<Locale> languages = new ArrayList<>();

        public Builder addModule(String name) {
            modules.add(name);
            return this;
        }

        public Builder addLanguage(Locale locale) {
            languages.add(locale);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(this);
        }
    }
}
