package com.bralelix.common.api.pojo;

/**
 * One currency of the currency list's answer (CurrencyListResult's pay and preview lists).
 */
public class CurrencyDataDTO {
}
