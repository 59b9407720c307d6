/*
 * Sets up the ripple module for one account identifier and holds process-wide hooks. init first
 * registers message, session and config datasources under the identifier with DataSourceManager,
 * then registers the ripple body handler and a sync task factory bound to that identifier. The
 * database change listener and model converter are static fields shared by all identifiers; they
 * stay null until their setters run, and the last value set wins. instance() returns the holder's
 * object through getLazy.
 */
package com.taobao.message.ripple;

import com.taobao.message.kit.core.BaseLazySingleInstance;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.impl.ConfigDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.MessageDatasourceImpl;
import com.taobao.message.ripple.datasource.impl.SessionDatasourceImpl;
import com.taobao.message.ripple.listener.RippleDatabaseChangeListener;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.ripple.protocol.RippleProtocolRegister;
import com.taobao.message.ripple.sync.task.MessageSyncTaskFactory;
import com.taobao.message.sync.MessageSyncFacade;

public class RippleManager extends BaseLazySingleInstance<RippleManager> {

    public static final String TAG = "ripple_sdk:RippleManager";

    /**
     * Static, so one listener serves every identifier passed to init; the getter returns null
     * until the setter has been called.
     */
    private static RippleDatabaseChangeListener databaseChangeListener;
    private static RippleModelConverter modelConverter;

    /**
     * The instance is created when the holder class is first loaded, which happens on the first
     * call to instance().
     */
    public static class SingletonHolder {
        private static RippleManager instance = new RippleManager();

        private SingletonHolder() {}
    }

    /**
     * The class-level lock makes concurrent init calls run one after another. The datasources are
     * registered before the body handler and sync task factory, so they are already in
     * DataSourceManager by the time those are registered.
     */
    public static synchronized void init(String identifier) {
        injectDatasource(identifier);
        RippleProtocolRegister.registerRippleBodyHandler();
        MessageSyncFacade.getInstance().registerTaskFactory(new MessageSyncTaskFactory(identifier));
    }

    private static void injectDatasource(String identifier) {
        DataSourceManager.getInstance().register(MessageDatasource.class, identifier, new MessageDatasourceImpl(identifier));
        DataSourceManager.getInstance().register(SessionDatasource.class, identifier, new SessionDatasourceImpl(identifier));
        DataSourceManager.getInstance().register(ConfigDatasource.class, identifier, new ConfigDatasourceImpl(identifier, 0));
    }

    public static RippleManager instance() {
        return SingletonHolder.instance.getLazy();
    }

    public static RippleDatabaseChangeListener getRippleDatabaseChangedListener() {
        return databaseChangeListener;
    }

    public static RippleModelConverter getRippleDatabaseModelConverter() {
        return modelConverter;
    }

    public static void setRippleDatabaseChangedListener(RippleDatabaseChangeListener listener) {
        databaseChangeListener = listener;
    }

    public static void setRippleDatabaseModelConverter(RippleModelConverter converter) {
        modelConverter = converter;
    }



    @Override
    public RippleManager costlyIdempotentOperation() {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
            }
        });
        return this;
    }
}
