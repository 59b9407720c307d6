/*
 * Holds an address lookup result: a node list, an i18n map and a hot-countries list. The setters
 * store the given list reference without copying it.
 */
package com.bralelix.framework.api.pojo;

import java.util.ArrayList;

public class AddressNodesResult {
    public static final int VERSION=2;
    public ArrayList<AddressNode> result;
    public AddressI18nMap i18nMap;
    public ArrayList<AddressNode> hotCountries;

    public ArrayList<AddressNode> getHotCountries() {
        return hotCountries;
    }

    public ArrayList<AddressNode> getResult() {
        return result;
    }

    public void setHotCountries(ArrayList<AddressNode> hotCountries) {
        this.hotCountries = hotCountries;
    }

    public void setResult(ArrayList<AddressNode> result) {
        this.result = result;
    }
}
