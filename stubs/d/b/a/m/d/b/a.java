/*
 * Stand-in for the mini-app package cache SDK's loaded app (obfuscated name; the maker's SDK, which
 * no registry serves): the folder that the package was unpacked into and the storage it came from.
 */
package d.b.a.m.d.b;

import java.io.File;

public class a {
    private final File rootDir;
    private final String storage;

    public a(File rootDir, String storage) {
        this.rootDir = rootDir;
        this.storage = storage;
    }

    public File getRootDir() {
        return rootDir;
    }

    public String getStorage() {
        return storage;
    }
}
