package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;

/** One API that a mini app may call: its kind, its name and whether it needs the security token. */
public class License implements Serializable {
    public String type;
    public String name;
    public String needWua;
}
