/*
 * Fields parsed from a file server upload reply. Every field, including size, height and width, is
 * kept as a string.
 */
package com.bralelix.common.api.pojo;

public class FileServerUploadResult {

    private static final String TAG = "FileServerUploadResult";

    public String code;
    public String comment;
    public String filename;
    public String size;
    public String fileCode;
    public String hash;
    public String url;
    public String height;
    public String width;
    public String fs_url;
}
