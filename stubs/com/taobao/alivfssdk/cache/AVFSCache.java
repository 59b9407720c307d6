// Stand-in for the file-cache SDK's module cache. Here each object is kept serialized in a file of
// the module's folder, named after its key, so it outlives the process.
package com.taobao.alivfssdk.cache;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keys become URI-encoded file names; any failed read gives null, and a failed write deletes the
 * partial file and gives false.
 */
public class AVFSCache {
    private final File folder;

    AVFSCache(File folder) {
        this.folder = folder;
    }

    private File file(String key) {
        return new File(folder, Uri.encode(key));
    }

    private final IAVFSCache fileCache = new IAVFSCache() {
        @Override
        public Object objectForKey(String key) {
            if (key == null) return null;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean setObjectForKey(String key, Object value) {
            if (key == null) return false;
            folder.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeObject(value);
                return true;
            } catch (IOException e) {
                file(key).delete();
                return false;
            }
        }

        @Override
        public boolean removeObjectForKey(String key) {
            return key != null && file(key).delete();
        }
    };

    public IAVFSCache getFileCache() {
        return fileCache;
    }
}
