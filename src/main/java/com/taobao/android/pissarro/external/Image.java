package com.taobao.android.pissarro.external;

/**
 * A picture that the picker hands back to its caller: the path of its file.
 */
public class Image {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
