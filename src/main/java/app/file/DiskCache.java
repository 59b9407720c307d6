/*
 * Disk cache whose directory path is resolved lazily under the context's cache directory, then
 * reused on later calls.
 */
package app.file;

import android.text.TextUtils;

import java.io.File;

import app.cache.BaseDiskCache;
import app.crypto.StringDecryptor;

public class DiskCache extends BaseDiskCache {

	public final static String cacheFileName = StringDecryptor.decrypt("");
	public String uri;

	public String cachePath;

	public String getCachePath() {
		// Returns null while no context is set; an empty cachePath is computed again on the next
		// call.
		if (this.context == null) {
			return null;
		}
		if (TextUtils.isEmpty(this.cachePath)) {
			cachePath = new File(this.context.getCacheDir(), cacheFileName).getAbsolutePath();
		}
		return cachePath;
	}
}
