/*
 * Copies files and directory trees and extracts ZIP and 7z archives into a target directory, using
 * Okio buffers for plain copies and stream reads for archive entries. Every archive entry path
 * goes through resolveEntry before anything is written, so each output must resolve inside the
 * target directory, and a rejected entry aborts the whole extraction. The File-based extractors
 * report the outcome as a string ("true", a message, or a stack trace), while the stream-based
 * unzip only logs failures. mkdirsIfNotExists and closeQuietly are helpers shared by the copy and
 * extract paths.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class IOUtils {

    /**
     * Chunk size of the read buffer used by the stream-based unzip: 100 * 1024 = 102400 bytes per
     * read call.
     */
    private static final int BUFFER_SIZE = 100 * 1024;

    /**
     * Creates the target's parent directories first, then streams the whole source into the
     * target, replacing its contents; returns true or throws, never false.
     */
    public static boolean copyFile(File source, File target) throws IOException {
        BufferedSink bs = null;
        BufferedSource bu = null;
        mkdirsIfNotExists(target.getParentFile());
        try {
            bs = Okio.buffer(Okio.sink(target));
            bu = Okio.buffer(Okio.source(source));
            bs.writeAll(bu);
        } finally {
            closeQuietly(bs);
            closeQuietly(bu);
        }
        return true;
    }

    /**
     * Mirrors the source directory into target recursively: subdirectories recurse into a
     * same-named child of target, and plain files go through copyFile. For source a/{x.txt,
     * sub/y.txt} and target b, the result is b/x.txt and b/sub/y.txt. The first IOException stops
     * the walk and leaves whatever was copied so far.
     */
    public static boolean copyFiles(File source, File target) throws IOException {
        IOUtils.mkdirsIfNotExists(target);
        File[] list = source.listFiles();
        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            if (file.isDirectory()) {
                copyFiles(file, new File(target, file.getName()));
            } else {
                copyFile(file, new File(target, file.getName()));
            }
        }
        return true;
    }

    /**
     * Null yields false, and an existing path yields true without checking that it is a directory;
     * otherwise the result is that of mkdirs, which also creates missing ancestors.
     */
    public static boolean mkdirsIfNotExists(File target) {
        return target != null && (target.exists() || target.mkdirs());
    }

    /**
     * Extracts a 7z archive entry by entry in archive order. Returns "true" on success, a message
     * when target is null or cannot be created, or the stack trace of any exception, which stops
     * extraction at that entry.
     */
    public static String extractSevenZ(File source, File target) {
        SevenZFile file = null;
        String result = "false";
        try {
            file = new SevenZFile(source);
            if (target != null && IOUtils.mkdirsIfNotExists(target)) {
                SevenZArchiveEntry ze = file.getNextEntry();
                while (ze != null) {
                    QAPLogUtils.d("IOUtils", "===>Save File SevenZArchiveEntry : " + ze.getName());
                    if (ze.isDirectory()) {
                        QAPLogUtils.d("IOUtils", "===> SevenZArchiveEntry: " + ze.getName());
                        IOUtils.mkdirsIfNotExists(resolveEntry(target, ze.getName()));
                    } else {
                        FileOutputStream fos = new FileOutputStream(resolveEntry(target, ze.getName()));
                        try {
                            // The whole entry is read into one array sized from the entry's
                            // declared size. Reads continue on the current entry until that many
                            // bytes arrive or the entry ends, and only the bytes actually read
                            // (off) are written, so a zero-size entry produces an empty file.
                            int len = (int) ze.getSize();

                            byte[] content = new byte[len];
                            int off = 0;
                            while (off < len) {
                                int n = file.read(content, off, len - off);
                                if (n == -1) {
                                    break;
                                }
                                off += n;
                            }
                            fos.write(content, 0, off);
                        } finally {
                            fos.close();
                        }
                    }
                    ze = file.getNextEntry();
                }
                QAPLogUtils.w("IOUtils", "===> extractSevenZ phase finish");
                result = "true";
            } else {
                String msg = "Break extractSevenZ file,because call dstDir.mkdirs() failed:";
                QAPLogUtils.w("IOUtils", msg);
                result = msg;
            }
        } catch (Exception e) {
            Log.e("IOUtils", "" + e.getMessage(), e);
            QAPLogUtils.e("IOUtils", "extractSevenZ file failed :", e);
            result = Log.getStackTraceString(e);
        } finally {
            // Runs on success and failure alike, so the archive handle is released even when an
            // entry throws.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    Log.e("IOUtils", "" + e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * Works like copyFile, but the source is a caller-supplied stream; closing the buffered source
     * in the finally block also closes that stream.
     */
    public static boolean saveFile(InputStream is, File target) throws IOException {
        mkdirsIfNotExists(target.getParentFile());
        BufferedSink bs = null;
        BufferedSource bu = null;
        try {
            bs = Okio.buffer(Okio.sink(target));
            bu = Okio.buffer(Okio.source(is));
            bs.writeAll(bu);
        } finally {
            IOUtils.closeQuietly(bs);
            IOUtils.closeQuietly(bu);
        }
        return true;
    }

    /**
     * Extracts a ZIP file. Returns "true" when every entry is written and "enumeration is null" if
     * no enumeration is available. An archive with no entries, or a target that is null or cannot
     * be created, returns the mkdirs message. Any failing entry, such as one rejected by
     * resolveEntry, returns a stack trace, and later entries are not written.
     */
    public static String unzip(File source, File target) {
        String result = "";
        ZipFile zipfile = null;
        try {
            boolean flag = false;
            zipfile = new ZipFile(source);
            if (zipfile.size() != 0 && target != null && IOUtils.mkdirsIfNotExists(target)) {
                Enumeration<? extends ZipEntry> enumeration = zipfile.entries();
                if (enumeration == null) {
                    return "enumeration is null";
                } else {
                    QAPLogUtils.w("IOUtils", "===> Unzip phase start ,unzip to : " + target);
                    while (enumeration.hasMoreElements()) {
                        ZipEntry zipEntry = ((ZipEntry) enumeration.nextElement());
                        if (zipEntry != null) {
                            if (zipEntry.isDirectory()) {
                                QAPLogUtils.d("IOUtils", "===> Dir zipEntry: " + zipEntry.getName());
                                IOUtils.mkdirsIfNotExists(resolveEntry(target, zipEntry.getName()));
                            } else {
                                InputStream is = null;
                                QAPLogUtils.d("IOUtils", "===>Save File zipEntry : " + zipEntry.getName());
                                File file = resolveEntry(target, zipEntry.getName());
                                if (file.exists()) {
                                    // An existing file at the entry path is removed before
                                    // saveFile writes it again.
                                    file.delete();
                                }
                                // Parent directories are created here because an archive may list
                                // a file before, or without, its directory entry.
                                mkdirsIfNotExists(file.getParentFile());

                                is = zipfile.getInputStream(zipEntry);
                                // flag is only logged: saveFile either returns true or throws, and
                                // a throw jumps to the outer catch.
                                flag = saveFile(is, file);
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (Exception e) {
                                        Log.e("IOUtils", "" + e.getMessage(), e);
                                    }
                                }
                                QAPLogUtils.d("IOUtils", "===>Save File zipEntry result: " + flag);
                            }
                        }
                    }
                    QAPLogUtils.w("IOUtils", "===> unzip phase finish");
                    result = "true";
                }
            } else {
                String msg = "Break unzip file,because call dstDir.mkdirs() failed:";
                QAPLogUtils.w("IOUtils", msg);
                result = msg;
            }
        } catch (Exception e) {
            Log.e("IOUtils", "" + e.getMessage(), e);
            QAPLogUtils.e("IOUtils", "Unzip file failed :", e);
            result = Log.getStackTraceString(e);
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    Log.e("IOUtils", "" + e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * Opens the named asset and hands the stream to the stream-based unzip; an asset that cannot
     * be opened is only logged.
     */
    public static void unzipFromAssets(Context context, String zipFileString, File outPutDir) {
        InputStream is = null;
        try {
            is = context.getAssets().open(zipFileString);
            unzip(is, outPutDir);
        } catch (IOException e) {
            Log.e("IOUtils", "" + e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Extracts a ZIP that is read sequentially from a stream. Failures, including an entry
     * rejected by resolveEntry, are logged and stop extraction without any result reaching the
     * caller, and entries already written stay on disk.
     */
    public static void unzip(InputStream is, File outPutDir) {
        mkdirsIfNotExists(outPutDir);
        ZipInputStream inZip = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            inZip = new ZipInputStream(is);
            ZipEntry zipEntry = null;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                QAPLogUtils.i("IOUtils", "Unzipping " + szName);
                if (zipEntry.isDirectory()) {
                    mkdirsIfNotExists(resolveEntry(outPutDir, szName));
                } else {
                    File file = resolveEntry(outPutDir, zipEntry.getName());

                    if (file.exists()) {
                        file.delete();
                    }

                    // If delete failed, the old file is still there and this entry is skipped;
                    // getNextEntry then moves past the entry's unread bytes.
                    if (!file.exists()) {
                        // archives may omit directory entries for nested files
                        mkdirsIfNotExists(file.getParentFile());
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            int len;
                            // read returns -1 at the end of the current entry, not the end of the
                            // whole archive, so this loop copies exactly one file.
                            while ((len = inZip.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }

                            inZip.closeEntry();
                        } finally {
                            out.close();
                        }
                    }

                }
            }
            inZip.close();
        } catch (Exception e) {
            Log.e("IOUtils", "" + e.getMessage(), e);
            QAPLogUtils.e("IOUtils", "unzip", e);
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the entry's File under baseDir and compares canonical paths, which resolve "..", "."
     * and symbolic links. With base /data/app, the entry "../x" resolves to /data/x and throws.
     * The separator in the prefix check also rejects a sibling path such as /data/app2/x, which a
     * bare startsWith("/data/app") would accept. An entry that resolves to baseDir itself is
     * allowed.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        File file = new File(baseDir, entryName);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Closes the object if it is non-null and discards any exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

}
