/*
 * Identifies a session entry by its source id and key. uri is carried along but plays no part in
 * equality.
 */
package uri;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 会话项
 */

public class SessionItem {

    public long sourceId;

    public String key;

    public Uri uri;

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof SessionItem) {
           SessionItem t = (SessionItem) o;
           if (t.sourceId == sourceId) {
               return TextUtils.equals(key, t.key);
           }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: e.g. key "a" (hash 97) with sourceId 5 gives 102, and a null key gives
        // 5; the cast drops sourceId's high 32 bits.
        return key == null ? (int) sourceId : key.hashCode() + (int) sourceId;
    }
}
