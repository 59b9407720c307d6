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
}
