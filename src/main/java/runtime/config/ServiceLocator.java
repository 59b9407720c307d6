/*
 * Process-wide holder of configuration collaborators: one instance, reached through getInstance,
 * keeps one provider or config object of each kind, and setters replace them in place. Each getter
 * returns whatever was last set, so every field except the policy reads null until its setter
 * runs.
 */
package runtime.config;

public class ServiceLocator {

    private ResourceProvider resourceProvider;
    /**
     * Starts as DefaultPolicy so getPolicy returns a policy before any setPolicy call.
     */
    private PolicyGate policy = new DefaultPolicy();
    private AccountConfig accountConfig;
    private MtopConfig extraConfig;
    private NameProvider nameProvider;

    // Holds the shared instance, created on first access.
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder class on the first getInstance call, so the instance is
         * built once and only when first needed.
         */
        private static ServiceLocator instance = new ServiceLocator();
    }

    /**
     * Private so that the getInstance object is the only one.
     */
    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return InstanceHolder.instance;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public PolicyGate getPolicy() {
        return policy;
    }

    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    public MtopConfig getExtraConfig() {
        return extraConfig;
    }

    public NameProvider getNameProvider() {
        return nameProvider;
    }

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public void setPolicy(PolicyGate policy) {
        this.policy = policy;
    }

    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    public void setExtraConfig(MtopConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public void setNameProvider(NameProvider nameProvider) {
        this.nameProvider = nameProvider;
    }
}
