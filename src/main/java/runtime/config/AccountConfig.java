package runtime.config;

import java.util.Map;

/**
 * Account settings held by ServiceLocator; getAccountConfig returns null until one is set.
 */
public interface AccountConfig {

    long getBizCode();

    String getAusBizType();

    String getMasterUserId(String scope);

    int getNamespace(String scope);

    int getAccountType(String scope);

    String getMtopAccessKey();

    String getMtopAccessToken();

    boolean isEnabled();

    Map<String, String> getRemoteApis();

    /** Whether the message SDK encrypts what it keeps (off unless the account's config turns it on). */
    default boolean isDynamicEncryptEnabled() {
        return false;
    }
}
