package com.bralelix.module.module_wrapper_uc_so.service;

public final class R {
    private R() {
    }
}
