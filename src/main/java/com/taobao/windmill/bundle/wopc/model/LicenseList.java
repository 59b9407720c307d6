/*
 * Indexes a mini app's licenses by a "type:name" key and its scopes by scope name, so that a
 * call's license or a scope is found in one lookup.
 */
package com.taobao.windmill.bundle.wopc.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The APIs that a mini app may call, by kind and name, and the scopes that they belong to. */
public class LicenseList implements Serializable {
    /**
     * Keyed by type + ":" + name, so a later license with the same type and name replaces the
     * earlier one. For example, type "mtop" and name "a.b" give the key "mtop:a.b".
     */
    private final Map<String, License> licenses = new HashMap<>();
    /**
     * LinkedHashMap keeps scopes in the order they were added, and getScopes returns them in that
     * order.
     */
    private final Map<String, Scope> scopes = new LinkedHashMap<>();

    public void addLicense(License license) {
        licenses.put(license.type + ":" + license.name, license);
    }

    public void addScope(Scope scope) {
        scopes.put(scope.scopeName, scope);
    }

    /**
     * Builds the key the same way addLicense does, so the two must stay in step.
     */
    public License getLicense(String type, String name) {
        return licenses.get(type + ":" + name);
    }

    public boolean containsLicense(String type, String name) {
        return licenses.containsKey(type + ":" + name);
    }

    public Scope getScope(String scopeName) {
        return scopes.get(scopeName);
    }

    public boolean containsScope(String scopeName) {
        return scopes.containsKey(scopeName);
    }

    public Collection<Scope> getScopes() {
        return scopes.values();
    }

    public boolean isEmpty() {
        return licenses.isEmpty() && scopes.isEmpty();
    }
}
