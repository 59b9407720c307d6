/*
 * Key built from major, name and minor. equals and hashCode both use all three fields, so it works
 * as a hash map key as long as its fields don't change while it is stored. name must be non-null,
 * because both methods call it directly.
 */
package app.file.cache;

public class FileCacheKey {

    public int major;
    public String name;
    public int minor;

    public void setName(String name) {
        this.name = name;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FileCacheKey fileCacheKey = (FileCacheKey) obj;
        if (this.major != fileCacheKey.major || this.minor != fileCacheKey.minor) {
            return false;
        }
        return this.name.equals(fileCacheKey.name);
    }

    @Override
    public int hashCode() {
        // Example: major 1, name "a" (hash 97) and minor 2 give (31 + 97) * 31 + 2 = 3970.
        return (((this.major * 31) + this.name.hashCode()) * 31) + this.minor;
    }
}
