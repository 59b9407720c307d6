/*
 * Tracing entry points whose bodies are all empty, so every call does nothing.
 */
package app.pool;

final public class TraceHelper {

    public TraceHelper() {}


    public static void beginTrace(String trace){
    }

    public static void endTrace(){
    }

    public static void traceValue(String format,Object value){
    }

    public static void traceValues(String format,Object v1,Object v2,Object v3){
    }
}
