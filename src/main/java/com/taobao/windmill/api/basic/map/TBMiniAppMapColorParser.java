package com.taobao.windmill.api.basic.map;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads a colour that the page gives ("#RRGGBB", "#AARRGGBB" or a colour name). A missing or
 * unreadable colour is transparent.
 */
public class TBMiniAppMapColorParser {

    public static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
