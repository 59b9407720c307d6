/*
 * Smaller upload reply with code, file name, url and dimensions, all held as strings.
 */
package com.bralelix.common.api.pojo;

public class FileServerUploadResult2 {

    private static final String TAG = "FileServerUploadResult2";

    public String code;
    public String filename;
    public String url;
    public String height;
    public String width;
}
