/*
 * Holds the shared content of a share item, a title, description and extras map, while each
 * subclass reports its kind through getMediaType. The nested enum ties each kind to an integer
 * code that getTypeOfValue maps back.
 */
package com.zalnotra.android.share.api.media;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbsMedia {

    public enum SHARE_MEDIA_TYPE {

        // 纯文本
        SHARE_TYPE_TEXT(1),
        // 包含一个网页链接
        SHARE_TYPE_WEB(2),
        // 图片媒体
        SHARE_TYPE_IMAGE(3);

        public int mValue;

        private SHARE_MEDIA_TYPE(int value) {
            mValue = value;
        }

        /**
         * Scans every constant; code 2 gives SHARE_TYPE_WEB, while an unmatched code such as 7
         * gives null.
         */
        public static SHARE_MEDIA_TYPE getTypeOfValue(int valule) {
            SHARE_MEDIA_TYPE[] values = SHARE_MEDIA_TYPE.values();
            for (SHARE_MEDIA_TYPE item : values) {
                if (item.getValue() == valule) {
                    return item;
                }

            }

            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    public String mDescription;

    public String mTitle;

    public Map<String, Object> mExtra = new HashMap<String, Object>();

    abstract public SHARE_MEDIA_TYPE getMediaType();

    public String getDescription() {
        return mDescription;
    }

    public Map<String, Object> getExtra() {
        return mExtra;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Recreates the map if setExtra(null) cleared it; a repeated key overwrites the old value.
     */
    public void addExtra(String key, Object object) {
        if (mExtra == null) {
            mExtra = new HashMap<String, Object>();
        }

        mExtra.put(key, object);
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Stores the caller's map itself, so the caller's later edits show up here.
     */
    public void setExtra(Map<String, Object> extra) {
        mExtra = extra;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Yields null for a null map and an empty string for an empty one, so toString shows
     * mExtra{null} or mExtra{}; entries follow HashMap order, not insertion order.
     */
    private String extraToString() {
        String ret = null;
        if (mExtra != null) {
            StringBuffer exStr = new StringBuffer("");
            Iterator iter = mExtra.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Object val = mExtra.get(key);
                exStr.append("\nkey=" + key + ", value =" + val);
            }
            ret = exStr.toString();
        }

        return ret;
    }

    @Override
    public String toString() {
        String str = super.toString() + " mTitle[" + mTitle + "], "
                + " subject[" + mDescription + "], "
                + " mExtra{" + extraToString() + "}, ";
        return str;
    }

}
