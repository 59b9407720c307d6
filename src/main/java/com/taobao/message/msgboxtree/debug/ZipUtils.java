/*
 * Builds a flat zip archive from a list of file paths and extracts a zip archive into a directory.
 * compress filters the paths down to existing files, recreates the output file and streams each
 * file into its own entry through the private list overload; the single-file overload only wraps
 * one file in a list. decompress walks every entry, skips any whose resolved path lies outside the
 * target directory, creates parent folders and copies the bytes out.
 */
package com.taobao.message.msgboxtree.debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    static final int BUFFER = 8192;
    /**
     * Paths that do not exist are dropped without notice, and an existing output file is deleted
     * first; if the file then cannot be created, the method returns without writing anything.
     */
    public static void compress(List<String> filePathStrList, String filename)
            throws IOException {
        List<File> fileList = new ArrayList<>();
        for (String filePathStr: filePathStrList) {
            final File file = new File(filePathStr);
            if (file.exists()) {
                fileList.add(file);
            }
        }
        File fout = new File(filename);
        if (fout.exists()) {
            fout.delete();
        }

        if (!fout.createNewFile()) {
            return;
        }
        FileOutputStream out = null;
        ZipOutputStream zos = null;
        try {
            out = new FileOutputStream(fout);
            CheckedOutputStream cos = new CheckedOutputStream(out, new CRC32());
            zos = new ZipOutputStream(cos);
            ZipUtils.compress(fileList, zos, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipOutputStream writes the zip's central directory and closes the
            // wrapped streams, so out is closed directly only when zos was never built.
            if (null != zos) {
                zos.close();
            } else if (null != out) {
                out.close();
            }
        }
    }

    public static void decompress(String zipfilepath, String descDir)
            throws IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        // If opening the ZipFile throws, it happens before the try, and there is nothing to close.
        ZipFile zip = new ZipFile(zipfilepath);
        try {
        for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = zip.getInputStream(entry);
                // 指定解压后的文件夹+当前zip文件的名称
                String outPath = (descDir + "/" + zipEntryName)
                        .replaceAll("\\*", "/").replaceAll("\\\\", "/");
                // 跳过会写到目标文件夹之外的条目
                if (!new File(outPath).getCanonicalPath()
                        .startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    // Only paths strictly below descDir plus a separator pass, so an entry
                    // resolving to descDir itself is skipped too; for example "../x" under /d
                    // resolves to /x and is dropped.
                    continue;
                }
                // 判断路径是否存在,不存在则创建文件路径
                File file = new File(outPath.substring(0, outPath
                        .lastIndexOf('/')));
                // For a directory entry such as "sub/", outPath is descDir/sub/, and the part
                // before its last '/' is descDir/sub, which is created here and then skipped below
                // as a directory.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
                if (new File(outPath).isDirectory()) {
                    continue;
                }

                // An existing file at outPath is overwritten.
                out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the entry.
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
            } finally {
                // This finally also runs when continue skips an entry, so the input stream opened
                // for that entry is closed too.
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            }
        }
        } finally {
            zip.close();
        }
    }

    private static void compress(File sourceFile, ZipOutputStream zos,
                                 String name) throws IOException {

        List<File> fileList = new ArrayList<File>();
        fileList.add(sourceFile);
        compress(fileList, zos, name);
    }

    private static void compress(List<File> sourceFileList, ZipOutputStream zos,
                                 String name) throws IOException {
        // One buffer serves every file, and entry names are the prefix plus the bare file name, so
        // folder structure is lost; a second file with the same name makes putNextEntry throw
        // ZipException, which is printed, and that file is skipped.
        byte[] buf = new byte[BUFFER];
        for (File sourceFile : sourceFileList) {
            if (!sourceFile.exists()) {
                continue;
            }
            BufferedInputStream in = null;
            try {

                in = new BufferedInputStream(new FileInputStream(sourceFile));
                ZipEntry entry = new ZipEntry(name + sourceFile.getName());
                zos.putNextEntry(entry);
                int count;
                while ((count = in.read(buf, 0, BUFFER)) != -1) {
                    zos.write(buf, 0, count);
                }
            } catch (Exception e) {
                // A file that cannot be opened or read is reported and skipped, and any entry
                // already started for it stays in the archive with the bytes written so far.
                e.printStackTrace();
            } finally {
                if (null != in) {
                    in.close();
                }
            }
        }
    }
}
