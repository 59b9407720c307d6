/*
 * Upload reply that adds a hash and keeps size as an int, while the dimensions stay strings.
 */
package com.bralelix.common.api.pojo;

public class FileServerUploadResult3 {

    private static final String TAG = "FileServerUploadResult3";

    public String code;
    public String filename;
    public String hash;
    public String url;
    public String height;
    public String width;
    public int size;
}
