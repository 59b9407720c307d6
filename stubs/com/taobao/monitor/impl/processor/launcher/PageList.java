/*
 * Stand-in for the performance monitor's launch page lists: the pages whose load ends a launch
 * (white list; when it is empty, any page does) and the pages that never do (black list).
 */
package com.taobao.monitor.impl.processor.launcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageList {
    private static final Set<String> WHITE = new CopyOnWriteArraySet<>();
    private static final Set<String> BLACK = new CopyOnWriteArraySet<>();

    public static void addWhitePage(String page) {
        WHITE.add(page);
    }

    public static void addBlackPage(String page) {
        BLACK.add(page);
    }

    public static boolean isWhiteListEmpty() {
        return WHITE.isEmpty();
    }

    public static boolean inWhiteList(String page) {
        return WHITE.contains(page);
    }
}
