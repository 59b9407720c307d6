// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    public final Map<String, String> globalProperties = new HashMap<>();
    public final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    public final Map<Object, String> appearedPages = new WeakHashMap<>();
    public final List<Map<String, String>> sentHits = new ArrayList<>();
    /** Properties handed to the next page that appears (such as its "spm-url"). */
    public final Map<String, String> nextPageProperties = new HashMap<>();
    public final Map<Object, Boolean> skippedPages = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    public volatile String currentPageName;
    /** The views tagged for exposure tracking, with their tags. */
    public final Map<Object, Map<String, String>> exposureTags = new WeakHashMap<>();
    /** The "spm-url" of the page that appeared last, which becomes the next page's "spm-pre". */
    private String lastSpmUrl;

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public synchronized void pageAppear(Object page, String name) {
        if (skippedPages.containsKey(page)) {
            return;
        }
        pageAppearDonotSkip(page, name);
    }

    public synchronized void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, currentPageName);
    }

    public synchronized void pageAppearDonotSkip(Object page, String name) {
        appearedPages.put(page, name);
        currentPageName = name;
        Map<String, String> properties = new HashMap<>(nextPageProperties);
        nextPageProperties.clear();
        if (lastSpmUrl != null) {
            properties.put("spm-pre", lastSpmUrl);
        }
        lastSpmUrl = properties.get("spm-url");
        updatePageProperties(page, properties);
    }

    public synchronized void updatePageName(Object page, String name) {
        if (appearedPages.containsKey(page)) {
            appearedPages.put(page, name);
            currentPageName = name;
        }
    }

    /** Sends the page's hit (event 2001) with its properties, unless the page was skipped. */
    public synchronized void pageDisAppear(Object page) {
        String name = appearedPages.remove(page);
        Map<String, String> properties = pageProperties.remove(page);
        if (name != null && skippedPages.remove(page) == null) {
            Map<String, String> hit = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
            hit.put("PAGE", name);
            hit.put("EVENTID", "2001");
            send(hit);
        }
    }

    public synchronized void skipPage(Object page) {
        skippedPages.put(page, Boolean.TRUE);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        Map<String, String> current = pageProperties.get(page);
        if (current == null) {
            current = new HashMap<>();
            pageProperties.put(page, current);
        }
        current.putAll(properties);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties.putAll(properties);
    }

    /** A copy of the properties that the page holds (none for a page that never had any). */
    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> properties = pageProperties.get(page);
        return properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
    }

    public synchronized String getPageSpmUrl(Object page) {
        Map<String, String> properties = pageProperties.get(page);
        return properties == null ? null : properties.get("spm-url");
    }

    public synchronized String getPageSpmPre(Object page) {
        Map<String, String> properties = pageProperties.get(page);
        return properties == null ? null : properties.get("spm-pre");
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> record = new HashMap<>(globalProperties);
        record.putAll(hit);
        sentHits.add(record);
    }

    /** The page's status, kept with its properties; null clears it. */
    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
        if (status != null) {
            updatePageProperties(page, Collections.singletonMap("pageStatus", status.name()));
        } else if (pageProperties.get(page) != null) {
            pageProperties.get(page).remove("pageStatus");
        }
    }

    /** Tags the view as a control whose exposure is tracked, with its click argument and arguments. */
    public synchronized void setExposureTag(android.view.View view, String controlName, String clickArg, Map<String, String> args) {
        Map<String, String> tag = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        tag.put("controlName", controlName);
        tag.put("clickArg", clickArg);
        exposureTags.put(view, tag);
    }

    public synchronized void updatePageUrl(Object page, android.net.Uri url) {
        updatePageProperties(page, Collections.singletonMap("url", String.valueOf(url)));
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        updatePageProperties(page, Collections.singletonMap("utparam-cnt", utparam));
    }

    public synchronized void updateNextPageUtparam(String utparam) {
        nextPageProperties.put("utparam-url", utparam);
    }
}
