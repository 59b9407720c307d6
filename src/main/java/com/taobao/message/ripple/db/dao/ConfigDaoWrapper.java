/*
 * Stores and reads settings rows in one account's database, chosen by the identifier given at
 * construction and looked up again on every call. Each method gives its failure value, false or an
 * empty list, when the model or the database session is null, and it logs and swallows any
 * exception in the same way.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.orm_common.model.ConfigModelDao;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.db.DatabaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored message settings of an account: added, found by their keys (setting type, type,
 * sub type, country, version; the keys left empty match any) and updated.
 */
public class ConfigDaoWrapper {

    private static final String TAG = "ConfigDaoWrapper";

    private final String mIdentifier;

    public ConfigDaoWrapper(String identifier) {
        mIdentifier = identifier;
    }

    public boolean add(ConfigModel configModel, CallContext context) {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        if (configModel == null || session == null) {
            return false;
        }
        try {
            // insertOrReplace writes over a row with the same key, so adding a setting twice
            // leaves a single row.
            session.getConfigModelDao().insertOrReplace(configModel);
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, "add config failed", e);
            return false;
        }
    }

    public List<ConfigModel> query(ConfigModel configModel, int limit, CallContext context) {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        if (configModel == null || session == null) {
            return new ArrayList<>();
        }
        try {
            // Each filter below that applies is joined to the query with AND. For example, setting
            // type "chat" with an empty type and version 0 gives a single condition, on the
            // setting type alone.
            QueryBuilder<ConfigModel> qb = session.getConfigModelDao().queryBuilder();
            if (!TextUtils.isEmpty(configModel.getSettingType())) {
                qb.where(ConfigModelDao.Properties.SettingType.eq(configModel.getSettingType()));
            }
            if (!TextUtils.isEmpty(configModel.getType())) {
                qb.where(ConfigModelDao.Properties.Type.eq(configModel.getType()));
            }
            if (!TextUtils.isEmpty(configModel.getSubType())) {
                qb.where(ConfigModelDao.Properties.SubType.eq(configModel.getSubType()));
            }
            if (!TextUtils.isEmpty(configModel.getCountry())) {
                qb.where(ConfigModelDao.Properties.Country.eq(configModel.getCountry()));
            }
            if (configModel.getVersion() > 0) {
                qb.where(ConfigModelDao.Properties.Version.eq(configModel.getVersion()));
            }
            // A limit of zero or less leaves the result unbounded.
            if (limit > 0) {
                qb.limit(limit);
            }
            return qb.list();
        } catch (Exception e) {
            MessageLog.e(TAG, "query config failed", e);
            // An empty list comes back both when nothing matches and when the query fails, so
            // callers cannot tell the two apart.
            return new ArrayList<>();
        }
    }

    public boolean update(ConfigModel configModel, CallContext context) {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        if (configModel == null || session == null) {
            return false;
        }
        try {
            // Writes the model over the stored row that has the same key.
            session.getConfigModelDao().update(configModel);
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, "update config failed", e);
            return false;
        }
    }
}
