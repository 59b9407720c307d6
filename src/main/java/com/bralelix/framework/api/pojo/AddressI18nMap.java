package com.bralelix.framework.api.pojo;

import java.util.HashMap;

/**
 * The place names of the address divisions in the request's language, by place code.
 */
public class AddressI18nMap extends HashMap<String, String> {
}
