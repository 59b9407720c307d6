/*
 * ORM-mapped record for one row of the PLUGIN table, holding plain fields with matching getters
 * and setters and no logic. Each field's @Column value, not its Java name, sets the column name.
 * So callbackurl, sortindex, devtype, iconurl and articlecode are stored under camel-case names
 * such as callbackUrl and sortIndex.
 */
package com.global.seller.center.foundation.plugin.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(PluginEntity.TABLE_NAME)
public class PluginEntity implements Serializable {

    public static final String TABLE_NAME = "PLUGIN";

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4374251875411333074L;

    /**
     * Primary key column _id; it is boxed, so it can hold null.
     */
    @Column(value = "_id", primaryKey = true, unique = false)
    private Integer id;

    //插件id
    @Column(value = "plugin_id", primaryKey = false, unique = false)
    private String pluginId;

    @Column(value = "appkey", primaryKey = false, unique = false)
    private String appkey;

    @Column(value = "name", primaryKey = false, unique = false)
    private String name;

    @Column(value = "callbackUrl", primaryKey = false, unique = false)
    private String callbackurl;

    @Column(value = "tags", primaryKey = false, unique = false)
    private String tags;

    @Column(value = "status", primaryKey = false, unique = false)
    private String status;

    /**
     * 排序值
     */
    @Column(value = "sortIndex", primaryKey = false, unique = false)
    private Long sortindex;

    /**
     * A boxed Long that is returned unchanged, so readers must allow for null.
     */
    @Column(value = "devType", primaryKey = false, unique = false)
    private Long devtype;

    /**
     * 插件的图标
     */
    @Column(value = "iconUrl", primaryKey = false, unique = false)
    private String iconurl;

    /**
     * 插件文章Code
     */
    @Column(value = "articleCode", primaryKey = false, unique = false)
    private String articlecode;


    /**
     * Empty constructor; every field starts null and is filled through the setters.
     */
    public PluginEntity() {
    }

    public String getAppkey() {
        return this.appkey;
    }

    public String getArticlecode() {
        return this.articlecode;
    }

    public String getCallbackurl() {
        return this.callbackurl;
    }

    public Long getDevtype() {
        return this.devtype;
    }

    public String getIconurl() {
        return this.iconurl;
    }

    public Integer getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPluginId() {
        return this.pluginId;
    }

    /**
     * Returns the boxed value as stored, which may be null; PluginLazada unboxes it when sorting.
     */
    public Long getSortindex() {
        return this.sortindex;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTags() {
        return this.tags;
    }

    /**
     * The setters assign values without any check, so nulls and empty strings are kept as given.
     */
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setArticlecode(String articlecode) {
        this.articlecode = articlecode;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public void setDevtype(Long devtype) {
        this.devtype = devtype;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setSortindex(Long sortindex) {
        this.sortindex = sortindex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
