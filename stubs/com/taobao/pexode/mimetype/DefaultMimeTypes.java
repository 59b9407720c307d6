// Stand-in for the Pexode decoder's known image types (the maker's decoder library): lossy WebP is
// read by the platform from Android 4.0, WebP with alpha from 4.3.
package com.taobao.pexode.mimetype;

public final class DefaultMimeTypes {
    public static final MimeType WEBP = new MimeType("WEBP", 14);
    public static final MimeType WEBP_A = new MimeType("WEBP_A", 18);

    private DefaultMimeTypes() {
    }
}
