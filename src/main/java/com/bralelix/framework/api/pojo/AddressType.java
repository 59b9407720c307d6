/*
 * Address hierarchy levels from 1 for country to 6 for street, with lookups by number and by
 * case-insensitive name; both return null for unknown input.
 */
package com.bralelix.framework.api.pojo;

import com.bralelix.service.utils.Logger2;

public enum AddressType {

    COUNTRY(1),
    PROVINCE(2),
    CITY(3),
    COUNTY(4),
    TOWN(5),
    STREET(6);

    /**
     * Public and changeable through setLevel, and the enum constants are shared, so a change
     * affects every user; getEnumFromLevel uses fixed cases and does not follow such changes.
     */
    public int level;

    AddressType(int level) {
        this.level = level;
    }

    public static AddressType getEnumFromLevel(int level) {
        switch(level) {
            case 1:
                return COUNTRY;
            case 2:
                return PROVINCE;
            case 3:
                return CITY;
            case 4:
                return COUNTY;
            case 5:
                return TOWN;
            case 6:
                return STREET;
        }

        // Any level outside 1 to 6, such as 0 or 7, falls through to null.
        return null;
    }

    public static AddressType getEnumFromString(String typeString) {
        if (typeString == null) {
            return null;
        }

        // Example: " city " is trimmed and uppercased to "CITY", which matches CITY.
        typeString = typeString.trim().toUpperCase();
        if (typeString.equals("")) {
            return null;
        }

        AddressType addressType  = null;
        try {
            // An unknown name such as "REGION" makes valueOf throw; the exception is logged and
            // null is returned.
            addressType = Enum.valueOf(AddressType.class, typeString);
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }

        return addressType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
