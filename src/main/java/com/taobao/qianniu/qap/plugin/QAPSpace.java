package com.taobao.qianniu.qap.plugin;

/**
 * A space of plug-ins (the plug-ins that one seller's session sees), by its id.
 */
public class QAPSpace {
    /** The space of the plug-ins that no seller's space names. */
    public static final QAPSpace DEFAULT = new QAPSpace("default");

    private final String spaceId;

    public QAPSpace(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceId() {
        return spaceId;
    }
}
