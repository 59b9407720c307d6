/*
 * Stand-in for the seller-center framework's file upload result (the maker's framework, not served):
 * an uploaded file's name and address.
 */
package app.seller.middleware.core.kit.network;

public class UploadResult {
    public String fileName;
    public String fileUrl;
}
