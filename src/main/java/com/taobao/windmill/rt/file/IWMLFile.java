package com.taobao.windmill.rt.file;

/** A mini app's files: its directories, and copying, moving and removing what they hold. */
public interface IWMLFile {
    boolean copyItem(String origin, String target);

    boolean createDirectory(String dir);

    boolean deleteDir(String path);

    long getDirLength(String directory);

    String getDocumentDirectory();

    long getFileLength(String filePath);

    String getSharedDocumentDirectory();

    String getTemporaryDirectory();

    String getWMLAppDirectory();

    boolean isDirExists(String directoryPath);

    boolean isFileExists(String filePath);

    boolean moveItem(String origin, String target);

    boolean removeItem(String filePath);

    boolean writeToPath(String path);
}
