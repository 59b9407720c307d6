/*
 * Plain data holder that pairs a label string with an int version.
 */
package app.file.cache;

public class FileEntry {

    public String label;

    public int version;
}
