/*
 * Splits an image URL into base URL, extension, size and format by finding a size, quality or
 * format suffix after the last slash. It returns null when the URL has no dot or no such suffix.
 * The regex is compiled on first use and cached in a static field. rawUrl must be non-null.
 */
package com.bralelix.imagestrategy.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log4.AppLogger;

public class ImageUrlParser {
    private static transient ISurgeon $surgeonFlag;
    public static Pattern urlPattern;

    public static ImageUrlInfo parse(String rawUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1167508466")) {
            return (ImageUrlInfo) surgeon.surgeon$dispatch("1167508466", new Object[]{rawUrl});
        }
        ImageUrlInfo info = new ImageUrlInfo();
        // Code 46 is the dot character; the extension keeps the dot and is taken from the last
        // one, so "a/pic.jpg_200x300q90.jpg" gives ".jpg".
        int dotLoc = rawUrl.lastIndexOf(46);
        if (dotLoc < 0) {
            return null;
        }
        info.extension = rawUrl.substring(dotLoc);
        if (urlPattern == null) {
            urlPattern = Pattern.compile("_(?:(?:\\.webp)|((?:(?:(\\d+)x(\\d+)(?:xz)?)|(?:q\\d{2})|(?:s\\d{3})){1,3}(?:\\.(png|jpg|jpeg))?(?:_\\.webp)?))$");
        }
        Matcher matcher = urlPattern.matcher(rawUrl);
        // Code 47 is the slash; searching from it keeps underscores in earlier path segments from
        // matching.
        int lastSlash = rawUrl.lastIndexOf(47);
        if (lastSlash < 0) {
            lastSlash = 0;
        }
        if (!matcher.find(lastSlash)) {
            return null;
        }
        int count = matcher.groupCount();
        if (count < 3) {
            return null;
        }
        try {
            // Group 2 is the width, group 3 the height and group 4 the format; for
            // "_200x300q90.jpg" they are "200", "300" and "jpg". A bare "_.webp" leaves all three
            // null, so width and height stay 0.
            String wStr = matcher.group(2);
            String hStr = matcher.group(3);
            if (count >= 4 && !TextUtils.isEmpty(matcher.group(4))) {
                info.format = "." + matcher.group(4);
            }
            if (!TextUtils.isEmpty(wStr)) {
                info.width = Integer.parseInt(wStr);
            }
            if (!TextUtils.isEmpty(hStr)) {
                info.height = Integer.parseInt(hStr);
            }
        } catch (NumberFormatException numE) {
            numE.printStackTrace();
            AppLogger.error("STRATEGY.ALL", "ImageStrategyExtra parseImageUrl convert number error:%s", numE.getMessage());
        }
        // Strips the matched suffix, so "a/pic.jpg_200x300q90.jpg" gives the base "a/pic.jpg".
        info.baseUrl = matcher.replaceFirst("");
        return info;
    }

    public static class ImageUrlInfo {
        public String baseUrl;
        public int height;
        public String query;
        public String format;
        public String extension;
        public int width = 0;

        public ImageUrlInfo() {
            this.query = "";
        }
    }
}
