/*
 * Callback interface that receives a single File through onFile.
 */
package web.core;

import java.io.File;

public interface FileCallback {
    void onFile(File file);
}
