// Stand-in for the maker's file service client (AUS, not served by any registry): a file to fetch
// or send, by business type, path and file type.
package aus;

import java.util.Map;

public interface FileInfo {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
