/*
 * Keeps listener collections keyed by Class in a WeakHashMap, so an entry can drop once its class
 * becomes otherwise unreachable.
 */
package app.events;

import java.util.Collection;
import java.util.WeakHashMap;

public class ClassListenerRegistry implements ListenerRegistry {

    public final WeakHashMap<Class<?>, Collection<Object>> listenersByType;

    public ClassListenerRegistry(){
        listenersByType=new WeakHashMap<>();
    }

}
