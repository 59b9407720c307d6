package app.config7;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.config.IAppConfig;

import accs.ApiConfig;

import app.net.request.ConfigManager2;

import app.accs3.AiFeatureToggle;

import appconfig.AiUiConfig;
import appconfig.AppConfigSource;
import appconfig.ConfigBuilder;

/**
 * Supplies the application configuration, including the "useAiUI" flag.
 */
public class AiUiConfigProvider implements AppConfigSource {
    private static transient ISurgeon surgeonFlag;

    /**
     * Builds the application configuration with the "useAiUI" key and hands its values
     * to {@link ConfigManager2}.
     *
     * @return new {@link IAppConfig} instance with "useAiUI" key
     */
    @Override
    public IAppConfig getAppConfig() {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "579711790")) {
            return (IAppConfig) surgeon.surgeon$dispatch("579711790", new Object[]{this});
        }

        // The AI flag is read on each call, so a toggle change appears in the next config built.
        IAppConfig config = ConfigBuilder.create()
                .put("useAiUI", AiFeatureToggle.isAiEnabled())
                .build();

        // Side effect: every call pushes the new values into ConfigManager2, so calling
        // getAppConfig twice updates it twice.
        ConfigManager2.getInstance().update(config.getValues());

        return config;
    }

    public AiUiConfig getUiProvider() {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1922541774")) {
            return (AiUiConfig) surgeon.surgeon$dispatch("1922541774", new Object[]{this});
        }
        return ApiConfig.getConfig();
    }
}
