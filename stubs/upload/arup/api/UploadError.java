/* Stand-in for the maker's file upload SDK's error (not served). */
package upload.arup.api;

public class UploadError {
    public final String message;

    public UploadError(String message) {
        this.message = message;
    }
}
