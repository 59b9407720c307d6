/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

/**
 * Which steps a pick goes through, from the current config: the edit page's tools offered after a
 * one-picture crop, and its edit panel for several pictures or one.
 */
public class FlowUtils {

    private static Config config() {
        return Pissarro.instance().getConfig();
    }

    /** After a one-picture crop: whether the edit page has anything to offer. */
    public static boolean hasUnityEffect() {
        Config config = config();
        return config.isEnableFilter() || config.isEnableSticker() || hasUnityEdit();
    }

    /** Several pictures: the edit panel offers the crop, the pen or the mosaic. */
    public static boolean hasMultipleEdit() {
        Config config = config();
        return config.isEnableClip() || config.isEnableGraffiti() || config.isEnableMosaic();
    }

    /** One picture (cropped before): the edit panel offers the pen or the mosaic. */
    public static boolean hasUnityEdit() {
        Config config = config();
        return config.isEnableGraffiti() || config.isEnableMosaic();
    }
}
