/*
 * Config entry with a row id, settingType, type and subType strings, two version numbers, content,
 * a cache time and a country. Through ChangeSenseableModel it carries a map of recorded values,
 * which restoreSenseableData applies to the fields. It is Serializable, but the parent class is
 * not. Java therefore does not serialize the change map; on deserialization the parent's
 * no-argument constructor runs and the map starts empty.
 */
package com.taobao.message.orm_common.model;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings({
"unchecked", "deprecation"
})
public class ConfigModel extends ChangeSenseableModel implements Serializable,Cloneable {

    // Boxed so it can stay null until a store assigns an id.
    private Long id;
    private String settingType;
    private String type;
    private String subType;
    // version and updateVersion are both ints that start at 0, and restoreSenseableData accepts
    // them only as Integer values.
    private int version;
    private int updateVersion;
    private String content;
    private long cacheTime;
    private String country;

    // Fixed at 1; changing it makes instances serialized earlier fail to deserialize with
    // InvalidClassException.
    private static final long serialVersionUID = 1L;

    // Every field is set from an argument, with no checks and no defaults.
    public ConfigModel ( Long id,  String settingType,  String type,  String subType,  int version,  int updateVersion, 
             String content,  long cacheTime,  String country) {
        this.id = id;
            this.settingType = settingType;
            this.type = type;
            this.subType = subType;
            this.version = version;
            this.updateVersion = updateVersion;
            this.content = content;
            this.cacheTime = cacheTime;
            this.country = country;
    }

    // Same exact-type rule as AccountModel: cacheTime needs a Long, so {"cacheTime": 5} holding an
    // Integer is skipped. id is not among the keys checked, so a recorded id is never restored. A
    // null or empty map changes nothing.
    @Override
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        if (senseableMap != null && !senseableMap.isEmpty()) {
            Object obj = null;
            if (senseableMap.containsKey("cacheTime")) {
                obj = senseableMap.get("cacheTime");
                if (obj instanceof Long) {
                    setCacheTime((Long) obj);
                }
            }
            if (senseableMap.containsKey("content")) {
                obj = senseableMap.get("content");
                if (obj instanceof String) {
                    setContent((String) obj);
                }
            }
            if (senseableMap.containsKey("country")) {
                obj = senseableMap.get("country");
                if (obj instanceof String) {
                    setCountry((String) obj);
                }
            }
            if (senseableMap.containsKey("settingType")) {
                obj = senseableMap.get("settingType");
                if (obj instanceof String) {
                    setSettingType((String) obj);
                }
            }
            // Here subType must be a String, while AccountModel accepts the same key only as an
            // Integer.
            if (senseableMap.containsKey("subType")) {
                obj = senseableMap.get("subType");
                if (obj instanceof String) {
                    setSubType((String) obj);
                }
            }
            if (senseableMap.containsKey("type")) {
                obj = senseableMap.get("type");
                if (obj instanceof String) {
                    setType((String) obj);
                }
            }
            if (senseableMap.containsKey("updateVersion")) {
                obj = senseableMap.get("updateVersion");
                if (obj instanceof Integer) {
                    setUpdateVersion((Integer) obj);
                }
            }
            if (senseableMap.containsKey("version")) {
                obj = senseableMap.get("version");
                if (obj instanceof Integer) {
                    setVersion((Integer) obj);
                }
            }
        }
    }

    // The explicit zeros equal Java's defaults; id and all strings stay null.
    public ConfigModel() {
        version = 0;
        updateVersion = 0;
        cacheTime = 0;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    // String fields are quoted, so a null prints as 'null', the same as the text null.
    @Override
    public String toString() {
        return "ConfigModel{" +
                "id=" + id +
                ", settingType='" + settingType + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", version=" + version +
                ", updateVersion=" + updateVersion +
                ", content='" + content + '\'' +
                ", cacheTime=" + cacheTime +
                ", country='" + country + '\'' +
                '}';
    }
}
