package com.taobao.windmill.bundle.wopc.common;

/** The kinds of API that a mini app's license allows. */
public enum ApiType {
    MTOP, HTTP
}
