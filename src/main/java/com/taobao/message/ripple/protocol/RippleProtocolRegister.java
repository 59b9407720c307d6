package com.taobao.message.ripple.protocol;

import com.taobao.message.kit.procotol.ProtocolConstant;
import com.taobao.message.kit.procotol.ProtocolTypeMapping;
import com.taobao.message.ripple.protocol.handler.MessageBodyHandler;
import com.taobao.message.ripple.protocol.handler.SessionBodyHandler;

/**
 * Registers the body handlers of the server data that the local store reads: session updates and
 * messages.
 */
public class RippleProtocolRegister {

    private RippleProtocolRegister() {
    }

    public static void registerRippleBodyHandler() {
        ProtocolTypeMapping.registerProtocolBodyHandler(ProtocolConstant.TYPE_UPDATE_SESSION, SessionBodyHandler.class);
        ProtocolTypeMapping.registerProtocolBodyHandler(ProtocolConstant.TYPE_DOWN_MESSAGE, MessageBodyHandler.class);
    }
}
