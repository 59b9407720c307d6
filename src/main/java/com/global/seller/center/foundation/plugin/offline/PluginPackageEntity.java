/*
 * ORM-mapped record for one row of the PLUGIN_PACKAGE table, keyed to a plugin through PLUGIN_ID.
 * It keeps two groups of download data side by side. The full package has a url, size and md5. The
 * incremental package has a url, size and md5 plus columns for its base id, version and cversion.
 * It also holds version, status and the TEST_USERS and WHITE_USERS text columns. The class has no
 * logic: every field is private, boxed or String, and reached only through plain getters and
 * setters.
 */
package com.global.seller.center.foundation.plugin.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(PluginPackageEntity.TABLE_NAME)
public class PluginPackageEntity implements Serializable {

    public static final String TABLE_NAME = "PLUGIN_PACKAGE";

    /**
     * Fixed serialization id; changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 3349877208405949676L;


    /**
     * Primary key _id; every column in this class, this one included, is declared with unique =
     * false.
     */
    @Column(value = "_id", primaryKey = true, unique = false)
    private Integer id;


    /**
     * 插件标识
     */
    @Column(value = "PLUGIN_ID", primaryKey = false, unique = false)
    private String pluginId;

    /**
     * 扩展信息
     */
    @Column(value = "EXT_INFO", primaryKey = false, unique = false)
    private String extInfo;

    /**
     * 状态
     */
    @Column(value = "STATUS", primaryKey = false, unique = false)
    private Integer status;

    /**
     * 平台
     */
    @Column(value = "PLATFORM", primaryKey = false, unique = false)
    private String platform;

    /**
     * 最低可使用客户端版本
     */
    @Column(value = "MIN_VERSION", primaryKey = false, unique = false)
    private String minVersion;

    /**
     * A nullable Integer stored in the RADIO column; no range is enforced here.
     */
    @Column(value = "RADIO", primaryKey = false, unique = false)
    private Integer radio;


    /**
     * 插件版本
     */
    @Column(value = "VERSION", primaryKey = false, unique = false)
    private String version;

    /**
     * 全量包MD5
     */
    @Column(value = "FULL_PACKAGE_DOWNLOAD_MD5", primaryKey = false, unique = false)
    private String fullPackageDownloadMd5;

    /**
     * 全量包大小
     */
    @Column(value = "FULL_PACKAGE_DOWNLOAD_SIZE", primaryKey = false, unique = false)
    private Long fullPackageDownloadSize;

    /**
     * 全量包下载地址
     */
    @Column(value = "FULL_PACKAGE_DOWNLOAD_URL", primaryKey = false, unique = false)
    private String fullPackageDownloadUrl;

    /**
     * 跳转链接
     */
    @Column(value = "JUMP_LINK", primaryKey = false, unique = false)
    private String jumpLink;


    /**
     * 测试用户
     */
    @Column(value = "TEST_USERS", primaryKey = false, unique = false)
    private String testUsers;

    /**
     * TYPE and PACKAGE_TYPE are separate Integer columns; setting one leaves the other unchanged.
     */
    @Column(value = "TYPE", primaryKey = false, unique = false)
    private Integer type;

    /**
     * CVERSION is a String column kept apart from VERSION; the two are stored and returned
     * independently.
     */
    @Column(value = "CVERSION", primaryKey = false, unique = false)
    private String cversion;

    /**
     * Together with INCR_BASE_ID and INCR_BASE_CVERSION, one of the three columns that describe
     * the base package of the incremental package.
     */
    @Column(value = "INCR_BASE_VERSION", primaryKey = false, unique = false)
    private String incrBaseVersion;

    /**
     * 增量包-基础包ID
     */
    @Column(value = "INCR_BASE_ID", primaryKey = false, unique = false)
    private Long incrBaseId;

    /**
     * 增量包-md5
     */
    @Column(value = "INCR_PACKAGE_DOWNLOAD_MD5", primaryKey = false, unique = false)
    private String incrPackageDownloadMd5;

    /**
     * 增量包-下载大小
     */
    @Column(value = "INCR_PACKAGE_DOWNLOAD_SIZE", primaryKey = false, unique = false)
    private Long incrPackageDownloadSize;

    /**
     * 增量包下载地址
     */
    @Column(value = "INCR_PACKAGE_DOWNLOAD_URL", primaryKey = false, unique = false)
    private String incrPackageDownloadUrl;


    /**
     * 包类型
     */
    @Column(value = "PACKAGE_TYPE", primaryKey = false, unique = false)
    private Integer packageType;

    /**
     * WHITE_USERS is stored as a single String; any structure inside it is left to the code that
     * reads it.
     */
    @Column(value = "WHITE_USERS", primaryKey = false, unique = false)
    private String whiteUsers;

    /**
     * Independent of the other incremental base columns; nothing here keeps it consistent with
     * INCR_BASE_VERSION.
     */
    @Column(value = "INCR_BASE_CVERSION", primaryKey = false, unique = false)
    private String incrBaseCversion;

    /**
     * Empty constructor; all fields start null until they are set.
     */
    public PluginPackageEntity() {
    }

    public String getCversion() {
        return this.cversion;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getFullPackageDownloadMd5() {
        return this.fullPackageDownloadMd5;
    }

    /**
     * Package sizes are boxed Longs and may be null, so unboxing them without a check throws a
     * NullPointerException.
     */
    public Long getFullPackageDownloadSize() {
        return this.fullPackageDownloadSize;
    }

    public String getFullPackageDownloadUrl() {
        return this.fullPackageDownloadUrl;
    }

    public Integer getId() {
        return this.id;
    }

    public String getIncrBaseCversion() {
        return this.incrBaseCversion;
    }

    public Long getIncrBaseId() {
        return this.incrBaseId;
    }

    public String getIncrBaseVersion() {
        return this.incrBaseVersion;
    }

    /**
     * The incremental md5, size and url are independent fields; nothing ties them to each other or
     * to the full package fields.
     */
    public String getIncrPackageDownloadMd5() {
        return this.incrPackageDownloadMd5;
    }

    public Long getIncrPackageDownloadSize() {
        return this.incrPackageDownloadSize;
    }

    public String getIncrPackageDownloadUrl() {
        return this.incrPackageDownloadUrl;
    }

    public String getJumpLink() {
        return this.jumpLink;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public Integer getPackageType() {
        return this.packageType;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPluginId() {
        return this.pluginId;
    }

    public Integer getRadio() {
        return this.radio;
    }

    /**
     * Returns the boxed status as stored; a missing status comes back as null, not 0.
     */
    public Integer getStatus() {
        return this.status;
    }

    public String getTestUsers() {
        return this.testUsers;
    }

    public Integer getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
    }

    public String getWhiteUsers() {
        return this.whiteUsers;
    }

    /**
     * The setters store values as given, with no validation, trimming or defaults.
     */
    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFullPackageDownloadMd5(String fullPackageDownloadMd5) {
        this.fullPackageDownloadMd5 = fullPackageDownloadMd5;
    }

    public void setFullPackageDownloadSize(Long fullPackageDownloadSize) {
        this.fullPackageDownloadSize = fullPackageDownloadSize;
    }

    public void setFullPackageDownloadUrl(String fullPackageDownloadUrl) {
        this.fullPackageDownloadUrl = fullPackageDownloadUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIncrBaseCversion(String incrBaseCversion) {
        this.incrBaseCversion = incrBaseCversion;
    }

    public void setIncrBaseId(Long incrBaseId) {
        this.incrBaseId = incrBaseId;
    }

    public void setIncrBaseVersion(String incrBaseVersion) {
        this.incrBaseVersion = incrBaseVersion;
    }

    public void setIncrPackageDownloadMd5(String incrPackageDownloadMd5) {
        this.incrPackageDownloadMd5 = incrPackageDownloadMd5;
    }

    public void setIncrPackageDownloadSize(Long incrPackageDownloadSize) {
        this.incrPackageDownloadSize = incrPackageDownloadSize;
    }

    public void setIncrPackageDownloadUrl(String incrPackageDownloadUrl) {
        this.incrPackageDownloadUrl = incrPackageDownloadUrl;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTestUsers(String testUsers) {
        this.testUsers = testUsers;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWhiteUsers(String whiteUsers) {
        this.whiteUsers = whiteUsers;
    }
}
