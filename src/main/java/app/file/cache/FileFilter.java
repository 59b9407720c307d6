/*
 * Single-method predicate that decides whether a given File is accepted.
 */
package app.file.cache;

import java.io.File;

public interface FileFilter {
    boolean accept(File file);
}
