/*
 * Stand-in for the Weex runtime's colour parser (the maker's engine): a page's CSS colour ("#rgb",
 * "#rrggbb", "#aarrggbb", "rgb(r,g,b)", "rgba(r,g,b,a)" with a from 0 to 1, or a colour's name) as
 * an Android colour; transparent where the text is none of these.
 */
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    public static int getColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String text = color.trim().toLowerCase();
        try {
            if (text.matches("#[0-9a-f]{3}")) {
                return Color.rgb(hex(text.charAt(1)) * 17, hex(text.charAt(2)) * 17, hex(text.charAt(3)) * 17);
            }
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
