/*
 * Holds one instance of each of the six DAOs for a single unit of work. The constructor copies
 * each DaoConfig from the master's map, gives the copy an identity scope of the requested type,
 * builds the DAO on it and registers it by entity class. clear empties those identity scopes, and
 * the getters hand out the DAOs.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountModelDaoConfig;
    private final DaoConfig configModelDaoConfig;
    private final DaoConfig folderModelDaoConfig;
    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig mixInboxModelDaoConfig;
    private final DaoConfig sessionModelDaoConfig;

    private final AccountModelDao accountModelDao;
    private final ConfigModelDao configModelDao;
    private final FolderModelDao folderModelDao;
    private final MessageModelDao messageModelDao;
    private final MixInboxModelDao mixInboxModelDao;
    private final SessionModelDao sessionModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so each session gets its own identity scope and does not share
        // cached entities with other sessions; get returns null if DaoMaster did not register the
        // class.
        accountModelDaoConfig = daoConfigMap.get(AccountModelDao.class).clone();
        accountModelDaoConfig.initIdentityScope(type);

        configModelDaoConfig = daoConfigMap.get(ConfigModelDao.class).clone();
        configModelDaoConfig.initIdentityScope(type);

        folderModelDaoConfig = daoConfigMap.get(FolderModelDao.class).clone();
        folderModelDaoConfig.initIdentityScope(type);

        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        messageModelDaoConfig.initIdentityScope(type);

        mixInboxModelDaoConfig = daoConfigMap.get(MixInboxModelDao.class).clone();
        mixInboxModelDaoConfig.initIdentityScope(type);

        sessionModelDaoConfig = daoConfigMap.get(SessionModelDao.class).clone();
        sessionModelDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have identity scopes, and each receives this
        // session.
        accountModelDao = new AccountModelDao(accountModelDaoConfig, this);
        configModelDao = new ConfigModelDao(configModelDaoConfig, this);
        folderModelDao = new FolderModelDao(folderModelDaoConfig, this);
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        mixInboxModelDao = new MixInboxModelDao(mixInboxModelDaoConfig, this);
        sessionModelDao = new SessionModelDao(sessionModelDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls that take a plain entity can
        // find the right DAO.
        registerDao(AccountModel.class, accountModelDao);
        registerDao(ConfigModel.class, configModelDao);
        registerDao(FolderModel.class, folderModelDao);
        registerDao(MessageModel.class, messageModelDao);
        registerDao(MixInboxModel.class, mixInboxModelDao);
        registerDao(SessionModel.class, sessionModelDao);
    }
    
    /**
     * Empties every identity scope, so later queries no longer reuse cached entity instances;
     * objects callers already hold are not changed.
     */
    public void clear() {
        accountModelDaoConfig.clearIdentityScope();
        configModelDaoConfig.clearIdentityScope();
        folderModelDaoConfig.clearIdentityScope();
        messageModelDaoConfig.clearIdentityScope();
        mixInboxModelDaoConfig.clearIdentityScope();
        sessionModelDaoConfig.clearIdentityScope();
    }

    public AccountModelDao getAccountModelDao() {
        return accountModelDao;
    }

    public ConfigModelDao getConfigModelDao() {
        return configModelDao;
    }

    public FolderModelDao getFolderModelDao() {
        return folderModelDao;
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public MixInboxModelDao getMixInboxModelDao() {
        return mixInboxModelDao;
    }

    public SessionModelDao getSessionModelDao() {
        return sessionModelDao;
    }

}
