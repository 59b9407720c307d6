/*
 * Holds shared string constants: a name suffix, a field name and a fully qualified class name.
 */
package com.alibaba.surgeon.bridge;

public class Protocol {
    public final static String A_CLASS_NAME_SUFFIX = "$surgeon";
    public final static String A_FLAG_FIELD_NAME = "$surgeonFlag";
    public final static String A_CLASS_PROVIDER = "com.alibaba.surgeon.a.generated.AClassProvider";

}
