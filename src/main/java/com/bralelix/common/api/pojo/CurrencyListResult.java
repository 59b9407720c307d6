/*
 * Holds a pay currency list and a preview currency list.
 */
package com.bralelix.common.api.pojo;

import java.util.ArrayList;

public class CurrencyListResult {


    public static final int VERSION = 2;


    public  ArrayList<CurrencyDataDTO> payCurrencyList;
    public  ArrayList<CurrencyDataDTO> previewCurrencyList;
    /**
     * Both getters return the stored list itself, not a copy.
     */
    public  ArrayList<CurrencyDataDTO> getPayCurrencyList(){
        return payCurrencyList;
    }

    public  ArrayList<CurrencyDataDTO> getPreviewCurrencyList(){
        return previewCurrencyList;
    }


}
