/* Stand-in for the maker's file upload SDK's request (not served): the business type, the file and its meta data. */
package upload.arup.api;

import java.util.Map;

public interface UploadRequest {
    String getBizType();

    String getFileType();

    String getFilePath();

    Map<String, String> getMetaInfo();
}
