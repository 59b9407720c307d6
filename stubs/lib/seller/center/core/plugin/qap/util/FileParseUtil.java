/*
 * Stand-in for the other app version's file helper (its framework, which no file holds): a local
 * file's bytes as Base64, null when it cannot be read.
 */
package lib.seller.center.core.plugin.qap.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileParseUtil {
    public static String toBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
