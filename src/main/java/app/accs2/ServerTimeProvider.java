/*
 * Returns ServerTimeManager's server time as the message kit's current timestamp.
 */
package app.accs2;

import app.chat.ServerTimeManager;

import com.taobao.message.kit.provider.TimeProvider;

/**
 * Des: 提供服务器时间
 */
public class ServerTimeProvider implements TimeProvider {


    @Override
    public long getCurrentTimeStamp() {
        return ServerTimeManager.getInstance().getServerTime();
    }
}
