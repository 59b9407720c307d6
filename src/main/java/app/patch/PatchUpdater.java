/*
 * Applies a patch described by an IUInfo and records the outcome on a shared DiskCache. It derives
 * a cache key from the patch info and registers a PatchChecker with the ConfigLoader for the
 * cache's context. It then loads a FileEntry from the cache's uri with that key. The entry's
 * version is read as a result code, which sets patched, status and message on the DiskCache for
 * callers to read afterwards.
 */
package app.patch;

import android.annotation.SuppressLint;

import com.t.u.instant.InstantPatchUpdater;
import com.t.u.instant.flow.PatchChecker;
import com.t.u.instant.model.IUInfo;

import java.io.IOException;

import app.file.DiskCache;
import app.file.cache.FileCacheKey;
import app.file.cache.FileEntry;
import support.ConfigLoader;
import support.StringDecryptor;

public class PatchUpdater {

    public static final String MESSAGE_FOR_STATUS_2 = StringDecryptor.decrypt("");
    public static final String MESSAGE_FOR_STATUS_4 = StringDecryptor.decrypt("");
    public static final String MESSAGE_FOR_STATUS_5 = StringDecryptor.decrypt("");

    public DiskCache state;

    public PatchUpdater(DiskCache state) {
        this.state = state;
    }

    @SuppressLint("NewApi")
    public void applyPatch(IUInfo patchInfo) {
        FileEntry fileEntry = new FileEntry();
        FileCacheKey fileCacheKey = InstantPatchUpdater.l().g(patchInfo);

        try {
            // A new PatchChecker is registered on each applyPatch call, always before load runs.
            ConfigLoader.getInstance(state.context).addChecker(new PatchChecker());
            fileEntry = ConfigLoader.getInstance(state.context).load(state.uri, fileCacheKey);
        } catch (IOException e) {
            e.printStackTrace();

            // The empty FileEntry made above is kept, so code 3 copies whatever label it was
            // created with into the message.
            fileEntry.version = 3;
        }

        // Codes 0 and 1 mark the patch as applied; the others record the code and a message.
        switch (fileEntry.version) {
            // Codes 3 and 6 take the message from the entry's label, while 2, 4 and 5 use the
            // fixed messages above. Any code not listed here leaves patched, status and message
            // unchanged.
            case 3:
                state.patched = false;
                state.status = fileEntry.version;
                state.message = fileEntry.label;
                break;

            // Codes 0 and 1 leave status and message as they were after any earlier call.
            case 0:
                state.patched = true;
                break;

            case 2:
                state.patched = false;
                state.status = fileEntry.version;
                state.message = MESSAGE_FOR_STATUS_2;
                break;

            case 4:
                state.patched = false;
                state.status = fileEntry.version;
                state.message = MESSAGE_FOR_STATUS_4;
                break;

            case 1:
                state.patched = true;
                break;

            case 5:
                state.patched = false;
                state.status = fileEntry.version;
                state.message = MESSAGE_FOR_STATUS_5;
                break;

            case 6:
                state.patched = false;
                state.status = fileEntry.version;
                state.message = fileEntry.label;
                break;
        }
    }
}
