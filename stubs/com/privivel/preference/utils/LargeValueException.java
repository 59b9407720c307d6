// Stand-in for the key-value store library's error for a value longer than the store allows.
package com.privivel.preference.utils;

public class LargeValueException extends RuntimeException {
    public LargeValueException(int maxLength) {
        super("value longer than " + maxLength);
    }
}
