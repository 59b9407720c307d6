package com.taobao.windmill.bundle.network;

import java.io.Serializable;
import java.util.Map;

/** A gateway request's parameters, and whether it needs the signed-in session. */
public abstract class MtopRequestParams implements Serializable {
    public boolean needEncode;
    public boolean needLogin;

    public abstract Map<String, String> toMap();
}
