/*
 * Holds one row of the folder table, with two string maps, viewData and localData, that
 * FolderModelDao stores as converted text. restoreSenseableData copies values back from a map
 * keyed by field name, but it only takes a value whose runtime type matches the field. Keys that
 * are missing, and values of another type, leave the current field unchanged.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

public class FolderModel extends ChangeSenseableModel implements Cloneable {
    private Long id;
    private String folderId;
    private int viewType;
    /**
     * Null maps are stored as NULL columns; non-null maps go through MapConvert in the DAO.
     */
    private Map<String, String> viewData;
    private Map<String, String> localData;
    private long createTime;
    private long modifyTime;
    private long serverTime;

    /**
     * Constructor used by FolderModelDao.readEntity; its argument order follows the column order.
     */
    public FolderModel(Long id, String folderId, int viewType, Map<String, String> viewData, Map<String, String> localData, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.folderId = folderId;
        this.viewType = viewType;
        this.viewData = viewData;
        this.localData = localData;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    @Override
    public void restoreSenseableData(Map<String, Object> sensableData) {
        // A null or empty map changes nothing.
        if (sensableData != null && !sensableData.isEmpty()) {
            Object obj;
            if (sensableData.containsKey("createTime")) {
                obj = sensableData.get("createTime");
                // Only boxed Long values are accepted; for example, an Integer 5 under
                // "createTime" fails this test and is ignored, while 5L sets createTime to 5.
                if (obj instanceof Long) {
                    setCreateTime ((long) obj);
                }
            }

            if (sensableData.containsKey("modifyTime")) {
                obj = sensableData.get("modifyTime");
                if (obj instanceof Long) {
                    setModifyTime ((long) obj);
                }
            }

            if (sensableData.containsKey("serverTime")) {
                obj = sensableData.get("serverTime");
                if (obj instanceof Long) {
                    setServerTime ((long) obj);
                }
            }

            if (sensableData.containsKey("id")) {
                obj = sensableData.get("id");
                if (obj instanceof Long) {
                    // A key mapped to null fails instanceof, so id cannot be cleared this way.
                    setId ((Long) obj);
                }
            }

            if (sensableData.containsKey("folderId")) {
                obj = sensableData.get("folderId");
                if (obj instanceof String) {
                    setFolderId ((String) obj);
                }
            }

            if (sensableData.containsKey("viewType")) {
                obj = sensableData.get("viewType");
                if (obj instanceof Integer) {
                    // viewType needs an Integer; a Long value under this key is skipped.
                    setViewType ((int) obj);
                }
            }

            if (sensableData.containsKey("viewData")) {
                obj = sensableData.get("viewData");
                if (obj instanceof Map) {
                    // The raw cast does not check that keys and values are strings; a mistyped
                    // entry shows up only when it is read as a String later.
                    setViewData ((Map)obj);
                }
            }

            if (sensableData.containsKey("localData")) {
                obj = sensableData.get("localData");
                if (obj instanceof Map) {
                    setLocalData ((Map)obj);
                }
            }
        }
    }

    /**
     * folderId starts as an empty string because the DAO binds it as a NOT NULL column; the maps
     * start as null and the numbers as zero.
     */
    public FolderModel() {
        this.folderId = "";
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFolderId() {
        return folderId;
    }

    public Long getId() {
        return id;
    }

    public Map<String, String> getLocalData() {
        return localData;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public Map<String, String> getViewData() {
        return viewData;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setViewData(Map<String, String> viewData) {
        this.viewData = viewData;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
