package com.zalnotra.msg.ui;

/**
 * The message UI's settings that its pages read. The translation agreement's text is the server's:
 * the bundled one is not asked for.
 */
public class UiConfig {
    private static final UiConfig instance = new UiConfig();

    public static UiConfig getInstance() {
        return instance;
    }

    public boolean useLocalAgreement() {
        return false;
    }
}
