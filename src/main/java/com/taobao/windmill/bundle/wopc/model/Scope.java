package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/** A group of APIs that the user grants a mini app at once: its name, its text, and whether the grant is kept on the device only. */
public class Scope implements Serializable {
    public String scopeName;
    public String displayName;
    public String authDesc;
    public boolean local;

    public boolean isLocal() {
        return local;
    }
}
