/*
 * Stand-in for the seller-center framework's upload result (the maker's framework, not served): the
 * address of an uploaded file.
 */
package lib.core.app.base.support.net;

public class UploadResult {
    public String url;
}
