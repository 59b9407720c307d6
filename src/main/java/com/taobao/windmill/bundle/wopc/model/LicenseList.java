package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The APIs that a mini app may call, by kind and name. */
public class LicenseList implements Serializable {
    private final Map<String, License> licenses = new HashMap<>();

    public void addLicense(License license) {
        licenses.put(license.type + ":" + license.name, license);
    }

    public License getLicense(String type, String name) {
        return licenses.get(type + ":" + name);
    }
}
