/* Stand-in for the other app version's upload result (its framework, which no file holds): an uploaded file's name and address. */
package shared.lib.app.core.support.upload;

public class UploadResult {
    public String uniqueName;
    public String fileUrl;
}
