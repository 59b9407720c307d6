/* Stand-in for the mini-app runtime's frame kinds (the maker's, not rebuilt): public or private frame, as named in an app code. */
package com.taobao.windmill.bundle.container.frame;

public class FrameType {
    public enum Type {
        Default, Default2, PubArea, PubArea2, PriArea, PriArea2, PriTool, PriTool2
    }

    public static boolean isPri(Type type) {
        return type == Type.PriArea || type == Type.PriArea2 || type == Type.PriTool || type == Type.PriTool2;
    }

    public static String type2Str(Type type) {
        return type == null ? Type.Default.name() : type.name();
    }

    public static Type str2Type(String str) {
        for (Type type : Type.values()) {
            if (type.name().equalsIgnoreCase(str)) {
                return type;
            }
        }
        return Type.Default;
    }
}
