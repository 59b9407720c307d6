/* Stand-in for the maker's file upload SDK's answer (not served): the file's address and the server's answer. */
package upload.arup.api;

import java.util.Map;

public class UploadResponse {
    private final String fileUrl;
    private final Map<String, String> result;

    public UploadResponse(String fileUrl, Map<String, String> result) {
        this.fileUrl = fileUrl;
        this.result = result;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
