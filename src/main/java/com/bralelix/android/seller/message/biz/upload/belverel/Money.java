/*
 * Serializable money value holding two numeric amounts, a display string and a currency code, plus
 * a static helper that pads a decimal string with trailing zeros.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class Money implements Serializable{
    private static transient ISurgeon $surgeonFlag;
    public double numAmount;
    public double amount;
    public String amountFRMStr;//有英文符号表示的金额
    public String currencyCode;//币种

    public static String getFormatAmount(String amount){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "907671242")) {
            return (String) surgeon.surgeon$dispatch("907671242", new Object[]{amount});
        }
        StringBuffer sb = new StringBuffer( amount );
        // The amount must be non-null, or the buffer constructor throws. The index is taken from
        // amount but used on sb, which is valid because sb starts as an exact copy. Examples: "12"
        // becomes "12.00", "12.5" becomes "12.50", "12.345" is unchanged.
        if(amount.indexOf(".") > -1 ){
            if ( sb.substring( amount.indexOf(".") ).length() < 3 ){
                sb.append( "0" );
            }
        }else{
            sb.append( "00" );
        }
        return sb.toString();
    }

}
