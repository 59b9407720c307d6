package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/**
 * One API that a mini app may call: its kind, its name, whether it needs the security token, and
 * whether the user must grant its scope.
 */
public class License implements Serializable {
    public String type;
    public String name;
    public String needWua;
    public boolean auth;
    public String scopeName;
}
