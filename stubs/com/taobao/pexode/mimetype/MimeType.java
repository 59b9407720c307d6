// Stand-in for the Pexode decoder's image type (the maker's decoder library): a name and the
// lowest Android version whose platform decoder reads it.
package com.taobao.pexode.mimetype;

public class MimeType {
    private final String name;
    private final int minSdk;

    public MimeType(String name, int minSdk) {
        this.name = name;
        this.minSdk = minSdk;
    }

    public int getMinSdk() {
        return minSdk;
    }
}
