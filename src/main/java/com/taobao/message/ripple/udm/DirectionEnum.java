package com.taobao.message.ripple.udm;

/**
 * Which way a page of messages is read from the one it starts at: newer or older.
 */
public enum DirectionEnum {
    NEW,
    OLD
}
