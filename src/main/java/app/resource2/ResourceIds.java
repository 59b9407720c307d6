package app.resource2;

/**
 * 自动生成的资源ID管理类
 */
public final class ResourceIds {
    /**
     * Both ids are final and are assigned once, in the static initializer below.
     */
    public static final int idFirst;
    public static final int idSecond;

    static {
        idFirst = 2131558435;
        idSecond = 2131558446;
    }
}
