package shared.lib.app.core.middleware.agoo;

import app.push.DataListenerRegistry;

/** The listeners that the push channel's service hands each callback on to. */
public class ListenerHub {

    private static final DataListenerRegistry ACCS_LISTENERS = new DataListenerRegistry();

    public static DataListenerRegistry getAccsListenerRegistry() {
        return ACCS_LISTENERS;
    }
}
