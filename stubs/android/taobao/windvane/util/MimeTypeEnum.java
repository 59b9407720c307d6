/* Stand-in for the hybrid web container's file kinds (WindVane, not rebuilt): a file extension's MIME type. */
package android.taobao.windvane.util;

public enum MimeTypeEnum {
    HTML("text/html"), HTM("text/html"), JS("application/javascript"), CSS("text/css"), JSON("application/json"),
    PNG("image/png"), JPG("image/jpeg"), JPEG("image/jpeg"), GIF("image/gif"), WEBP("image/webp"), SVG("image/svg+xml");

    private final String mimeType;

    MimeTypeEnum(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
