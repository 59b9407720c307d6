/*
 * Turns two JSON arrays into keyword matchers and an image URL list, and also holds bitmaps that
 * are only supplied later through setBitmaps. The constructor lower-cases each non-empty keyword,
 * fills patternFormat with it to compile a regex, and stores that regex under the keyword as
 * given; non-empty URLs are kept in input order. Each accessor first lets $surgeonFlag handle the
 * call when InstrumentAPI.support accepts its id, and only otherwise reads or writes the field.
 */
package com.bralelix.android.seller.message.msg.component.belrilin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class BelriLinConfigInfo implements Serializable {

    private static transient ISurgeon $surgeonFlag;

    private List<String> keys;

    /**
     * All four %s slots take the same lower-cased keyword, so a match needs the keyword to be the
     * whole text, to end it after whitespace, to sit between whitespace, or to start it before
     * whitespace. For "hi" it matches "hi", "say hi", "say hi now" and "hi there" but not "high".
     * The pattern has no flags, so upper-case letters in the text do not match.
     */
    private String patternFormat = "^%s$|(\\s)+%s$|(\\s)+%s(\\s)+|^%s(\\s)+";

    private List<String> urls;

    /**
     * Keyed by the keyword as given, not the lower-cased one. A repeated keyword appears twice in
     * keys but only once here, and the last compiled pattern replaces the first.
     */
    private Map<String, Pattern> patternMaps;
    /**
     * The constructor never fills this field, so it stays null until setBitmaps is called.
     */
    private List<Bitmap> bitmaps;


    public BelriLinConfigInfo(JSONArray keywords, JSONArray images) {
        // A null or empty keywords array leaves keys and patternMaps null rather than empty, so
        // callers must check for null.
        if (keywords != null && keywords.length() > 0) {
            keys = new ArrayList<>();
            patternMaps = new HashMap<>();
            for (int i = 0; i < keywords.length(); i++) {
                String keyword = keywords.optString(i);
                // Empty entries are skipped, so keys can be shorter than the input array.
                if (!TextUtils.isEmpty(keyword)) {
                    String lowerCaseKeyword = keyword.toLowerCase();
                    Pattern pattern = Pattern.compile(String.format(patternFormat, lowerCaseKeyword, lowerCaseKeyword, lowerCaseKeyword, lowerCaseKeyword));
                    keys.add(keyword);
                    patternMaps.put(keyword, pattern);
                }
            }
        }
        // As with keywords, a null or empty images array leaves urls null.
        if (images != null && images.length() > 0) {
            urls = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                String url = images.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
    }

    public List<Bitmap> getBitmaps() {
        if (InstrumentAPI.support($surgeonFlag, "1294517217")) {
            return (List<Bitmap>) $surgeonFlag.surgeon$dispatch("1294517217", new Object[]{this});
        }
        return bitmaps;
    }

    public List<String> getKeys() {
        if (InstrumentAPI.support($surgeonFlag, "-1941509765")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("-1941509765", new Object[]{this});
        }
        return keys;
    }

    public Map<String, Pattern> getPatternMaps() {
        if (InstrumentAPI.support($surgeonFlag, "1990071320")) {
            return (Map<String, Pattern>) $surgeonFlag.surgeon$dispatch("1990071320", new Object[]{this});
        }
        return patternMaps;
    }

    public List<String> getUrls() {
        if (InstrumentAPI.support($surgeonFlag, "-1374893973")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("-1374893973", new Object[]{this});
        }
        return urls;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        if (InstrumentAPI.support($surgeonFlag, "577275043")) {
            $surgeonFlag.surgeon$dispatch("577275043", new Object[]{this, bitmaps});
            return;
        }
        this.bitmaps = bitmaps;
    }

    public void setKeys(List<String> keys) {
        if (InstrumentAPI.support($surgeonFlag, "-310361679")) {
            $surgeonFlag.surgeon$dispatch("-310361679", new Object[]{this, keys});
            return;
        }
        this.keys = keys;
    }

    public void setPatternMaps(Map<String, Pattern> patternMaps) {
        if (InstrumentAPI.support($surgeonFlag, "-1222044554")) {
            $surgeonFlag.surgeon$dispatch("-1222044554", new Object[]{this, patternMaps});
            return;
        }
        this.patternMaps = patternMaps;
    }

    public void setUrls(List<String> urls) {
        if (InstrumentAPI.support($surgeonFlag, "74858689")) {
            $surgeonFlag.surgeon$dispatch("74858689", new Object[]{this, urls});
            return;
        }
        this.urls = urls;
    }
}
