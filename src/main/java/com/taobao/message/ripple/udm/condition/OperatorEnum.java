package com.taobao.message.ripple.udm.condition;

/**
 * How a stored field is compared with a value in a query condition.
 */
public enum OperatorEnum {
    EQUAL,
    GREATER,
    LESS,
    NOT_EQUAL
}
