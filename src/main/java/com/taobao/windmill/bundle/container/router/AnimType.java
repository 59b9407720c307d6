package com.taobao.windmill.bundle.container.router;

/** How the router's page change is animated. */
public enum AnimType {
    NULL, PUSH, POP, ALPHA, TRANS, SECOND_FLOOR
}
