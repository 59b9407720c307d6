package com.taobao.qianniu.qap.utils;

/** Paths of a plug-in's pages: the folder of a path and a relative path joined to a folder. */
public class FileNameUtils {

    /** The path up to its last '/', kept (empty when it has none). */
    public static String getPath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * The relative path joined to the base folder, with its "." and ".." steps taken; an absolute
     * one stands alone. Null when a ".." steps above the first folder.
     */
    public static String concat(String basePath, String relative) {
        if (relative == null) {
            return null;
        }
        String joined = relative.startsWith("/") || basePath == null ? relative
                : (basePath.endsWith("/") || basePath.isEmpty() ? basePath : basePath + "/") + relative;
        boolean absolute = joined.startsWith("/");
        java.util.LinkedList<String> parts = new java.util.LinkedList<>();
        String[] steps = joined.split("/", -1);
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            if (step.equals(".") || (step.isEmpty() && i < steps.length - 1)) {
                continue;
            }
            if (step.equals("..")) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.removeLast();
                continue;
            }
            parts.add(step);
        }
        String result = String.join("/", parts);
        return absolute ? "/" + result : result;
    }
}
