// Stand-in for the messaging library's app options (a Google cloud service, not rebuilt): the
// project, app and API key that the app starts it with.
package appinit;

public class Session {
    private final String projectId;
    private final String appId;
    private final String apiKey;

    private Session(Builder builder) {
        projectId = builder.projectId;
        appId = builder.appId;
        apiKey = builder.apiKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public static class Builder {
        private String projectId;
        private String appId;
        private String apiKey;

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Session build() {
            return new Session(this);
        }
    }
}
