/*
 * Holds the API names to migrate, the domain they move to and a version, filled from JSON by
 * fastjson.
 */
package com.alibaba.aliexpress.seller.migration;

import java.io.Serializable;
import java.util.List;

public class MigrationModel implements Serializable {
    public List<String> migrationApis;
    public String migrationDomain;
    public String version;

    /**
     * Shallow copy: the new object shares the same migrationApis list.
     */
    @Override
    public Object clone() {
        MigrationModel model = new MigrationModel();
        model.migrationApis = migrationApis;
        model.migrationDomain = migrationDomain;
        model.version = version;
        return model;
    }
}
