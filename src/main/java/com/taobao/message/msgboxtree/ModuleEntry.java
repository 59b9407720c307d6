/*
 * prepare builds one account's objects and registers each in the Module registry under the
 * account's identifier. These are the Mtop remote, the message and session repositories, a node
 * repository built on those two, and a ChainEngineImpl on the node repository. start fetches the
 * engine from that registry by the same identifier, so it must follow prepare for that identifier.
 */
package com.taobao.message.msgboxtree;

import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.engine.ChainEngineImpl;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.MtopTreeRemote;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.repository.impl.MessageRepositoryImpl;
import com.taobao.message.msgboxtree.repository.impl.NodeRepositoryImpl;
import com.taobao.message.msgboxtree.repository.impl.SessionRepositoryImpl;

/**
 * Sets up an account's message box tree: prepare() registers its server side, its repositories
 * and its tree engine (whose handler chains are configured next), start() starts the engine.
 */
public class ModuleEntry {

    private ModuleEntry() {
    }

    public static void prepare(String identifier) {
        Module module = Module.getInstance();
        module.register(TreeRemoteInterface.class, identifier, new MtopTreeRemote(identifier));
        MessageRepository messageRepository = new MessageRepositoryImpl(identifier);
        SessionRepository sessionRepository = new SessionRepositoryImpl(identifier);
        // The node repository is given the same two repository instances that are registered.
        // Callers going through the registry and through the node repository therefore use one
        // shared pair.
        NodeRepository nodeRepository = new NodeRepositoryImpl(identifier, messageRepository, sessionRepository);
        module.register(MessageRepository.class, identifier, messageRepository);
        module.register(SessionRepository.class, identifier, sessionRepository);
        module.register(NodeRepository.class, identifier, nodeRepository);
        module.register(TreeEngine.class, identifier, new ChainEngineImpl(identifier, nodeRepository));
    }

    public static void start(String identifier) {
        TreeEngine engine = Module.getInstance().get(TreeEngine.class, identifier);
        // When the registry gives no ChainEngineImpl for this identifier (null or another
        // TreeEngine), nothing is started and nothing is reported.
        if (engine instanceof ChainEngineImpl) {
            ((ChainEngineImpl) engine).start();
        }
    }
}
