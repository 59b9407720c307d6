package com.bralelix.framework.api.pojo;

import java.util.ArrayList;

/**
 * One place of the address divisions (a country, a province, a city): its code and name, and the
 * places below it when it has any.
 */
public class AddressNode {
    public String code;
    public String name;
    public boolean hasChildren;
    public ArrayList<AddressNode> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public ArrayList<AddressNode> getChildren() {
        return children;
    }
}
