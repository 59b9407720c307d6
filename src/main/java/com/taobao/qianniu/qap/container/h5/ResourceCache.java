/*
 * Keeps recently used web resources in memory, keyed by URL, each with its bytes, MIME type and
 * encoding. The cache is bounded by the total byte length of the stored items rather than by how
 * many entries it holds. A get marks that entry as recently used, and a put may evict the least
 * recently used entries.
 */
package com.taobao.qianniu.qap.container.h5;

import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResourceCache {
    private LruCache<String, ResourceItem> lruCache;

    public ResourceCache(int maxSize) {
        lruCache = new LruCache<String, ResourceItem>(maxSize) {
            @Override
            public int sizeOf(String key, ResourceItem value) {
                // An item whose data is null still counts as 1, so every entry adds some weight to
                // the total.
                return value.size();
            }
        };
    }

    public void clear() {
        lruCache.evictAll();
    }

    public ResourceItem get(String url) {
        return lruCache.get(url);
    }

    public void put(String url, ResourceItem item) {
        // An existing entry for the same URL is replaced. Then least recently used entries are
        // evicted until the total size fits maxSize. For example, with maxSize 1000, putting a
        // 500-byte item after a 600-byte one evicts the 600-byte item.
        lruCache.put(url, item);
    }

    public static class ResourceItem {
        private byte[] data;
        private String mimeType;
        private String encoding;

        public ResourceItem(byte[] data, String mimeType, String encoding) {
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
        }

        public InputStream getData() {
            // Each call returns a new stream that starts at offset 0, so repeated reads of one
            // cached item each see the whole content.
            return data == null ? null : new ByteArrayInputStream(data);
        }

        public String getEncoding() {
            return encoding;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public int size() {
            return data == null ? 1 : data.length;
        }
    }

}
