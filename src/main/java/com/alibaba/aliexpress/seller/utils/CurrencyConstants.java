/*
 * Turns an amount and a currency code into a display string such as "US $1,337.34" or
 * "1,337.34MXN$", using a fixed table of currencies held as enum constants. Each constant carries
 * its code, its symbol, whether the symbol goes before the number, the locale whose separators are
 * used, an exact count of decimals, and whether a space separates symbol and number. A static map
 * built once from all constants resolves codes. The price methods look a code up, format the
 * number in formatNum, then attach the symbol in getView or, for price ranges, in the
 * three-argument getLocalPriceView. For a null amount or an unknown code the price methods return
 * an empty string rather than throwing, except getLocalPriceViewNullZero, which gives "0.00" for
 * null; the isDigits flag chooses whether amounts of 1000 or more keep their decimals.
 */
package com.alibaba.aliexpress.seller.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bralelix.common.apibase.pojo.Amount;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Constructor arguments for each constant, in order: code, symbol, symbol-first flag, locale for
 * separators, exact decimal count, space flag. Lookups match the code string, not the constant
 * name.
 */
public enum CurrencyConstants {

    /**
     * With hasSpace false the symbol is joined straight to the number, so 1337.34 becomes "US
     * $1,337.34"; the space inside "US $" belongs to the symbol itself.
     */
    USD("USD", "US $", true, Locale.US, 2, false),
    /**
     * German separators with the symbol first and a space, so 1337.34 becomes the symbol, a space,
     * then "1.337,34".
     */
    EUR("EUR", "\u20ac", true, Locale.GERMAN, 2, true),
    /**
     * Symbol after the number, French separators and a space before the symbol, so the number part
     * of 1337.34 reads 1, a grouping character, then "337,34".
     */
    RUB("RUB", "\u0440\u0443\u0431.", false, Locale.FRENCH, 2, true),
    GBP("GBP", "\uFFE1", true, Locale.US, 2, false),
    BRL("BRL", "R$", true, Locale.GERMAN, 2, true),
    CAD("CAD", "C$", true, Locale.US, 2, true),
    AUD("AUD", "AU $", true, Locale.US, 2, false),
    INR("INR", "Rs.", true, Locale.US, 2, true),
    UAH("UAH", "\u0433\u0440\u043d.", false, Locale.FRENCH, 2, true),
    /**
     * Zero decimals, so 1337.34 rounds to "1,337"; the JAPAN locale gives the same separators as
     * US.
     */
    JPY("JPY", "\u00A5", true, Locale.JAPAN, 0, true),
    HKD("HKD", "HK $", true, Locale.US, 2, false),
    /**
     * Symbol after the number with no space: 1337.34 becomes "1,337.34MXN$".
     */
    MXN("MXN", "MXN$", false, Locale.US, 2, false),
    CLP("CLP", "CLP", true, Locale.JAPAN, 0, true),
    KRW("KRW", "\u20A9", true, Locale.JAPAN, 0, true),
    SEK("SEK", "SEK", true, Locale.GERMAN, 2, true),
    VEB("VEB", "Bs.", true, Locale.GERMAN, 2, true),
    IDR("IDR", "Rp",true,Locale.US,2,true),
    KZT("KZT", "KZT", true, Locale.US, 2, true),
    COP("COP", "COP", true, Locale.US, 0, true),
    SAR("SAR", "SAR", true, Locale.US, 2, true),
    /**
     * Three decimals: 1337.344 stays "1,337.344", and 5 becomes "5.000" because trailing zeros are
     * padded.
     */
    OMR("OMR", "OMR", true, Locale.US, 3, true),
    QAR("QAR", "QAR", true, Locale.US, 2, true),
    IRR("IRR", "IRR", true, Locale.US, 0, true),
    PHP("PHP", "PHP", true, Locale.US, 2, true),
    AED("AED", "AED", true, Locale.US, 2, true),
    EGP("EGP", "EGP", true, Locale.US, 2, true),
    NGN("NGN", "NGN", true, Locale.US, 2, true),
    PKR("PKR", "PKR", true, Locale.US, 0, true),
    MAD("MAD", "MAD", true, Locale.US, 2, true),
    THB("THB", "THB", true, Locale.US, 2, true),
    ZAR("ZAR", "ZAR", true, Locale.US, 2, true),
    MYR("MYR", "MYR", true, Locale.US, 2, true),
    PLN("PLN", "PLN", true, Locale.US, 2, true),
    CHF("CHF", "CHF", true, Locale.US, 2, true),
    SGD("SGD", "SG$", true, Locale.US, 2, true),
    NZD("NZD", "NZ$", true, Locale.US, 2, true),
    JMD("JMD", "JMD", true, Locale.US, 2, true),
    ARS("ARS", "ARS", true, Locale.US, 2, true),
    PEN("PEN", "PEN", true, Locale.US, 2, true),
    DKK("DKK", "DKK", true, Locale.US, 2, true),
    LKR("LKR", "LKR", true, Locale.US, 2, true),
    TRY("TRY", "TRY", true, Locale.US, 2, true),
    RON("RON", "RON", true, Locale.US, 2, true),
    FJD("FJD", "FJD", true, Locale.US, 2, true),
    CZK("CZK", "CZK", true, Locale.US, 2, true),
    TTD("TTD", "TTD", true, Locale.US, 2, true),
    GHS("GHS", "GHS", true, Locale.US, 2, true),
    MUR("MUR", "MUR", true, Locale.US, 0, true),
    CRC("CRC", "CRC", true, Locale.US, 0, true),
    AMD("AMD", "AMD", true, Locale.US, 2, true),
    JOD("JOD", "JOD", true, Locale.US, 3, true),
    ILS("ILS", "\u20AA", true, Locale.US, 2, true),
    BGN("BGN", "BGN", true, Locale.US, 2, true),
    BND("BND", "BND", true, Locale.US, 2, true),
    NOK("NOK", "NOK", true, Locale.US, 2, true),
    KWD("KWD", "KWD", true, Locale.US, 3, true),
    HRK("HRK", "HRK", true, Locale.US, 2, true),
    ADP("ADP", "ADP", true, Locale.US, 0, true),
    AFA("AFA", "AFA", true, Locale.US, 2, true),
    AFN("AFN", "AFN", true, Locale.US, 0, true),
    ALL("ALL", "ALL", true, Locale.US, 0, true),
    ANG("ANG", "ANG", true, Locale.US, 2, true),
    AOA("AOA", "AOA", true, Locale.US, 2, true),
    AON("AON", "AON", true, Locale.US, 2, true),
    ATS("ATS", "ATS", true, Locale.US, 2, true),
    AWG("AWG", "AWG", true, Locale.US, 2, true),
    AZM("AZM", "AZM", true, Locale.US, 2, true),
    AZN("AZN", "AZN", true, Locale.US, 2, true),
    BAM("BAM", "BAM", true, Locale.US, 2, true),
    BBD("BBD", "BBD", true, Locale.US, 2, true),
    BDT("BDT", "BDT", true, Locale.US, 2, true),
    BEF("BEF", "BEF", true, Locale.US, 2, true),
    BGL("BGL", "BGL", true, Locale.US, 2, true),
    BHD("BHD", "BHD", true, Locale.US, 3, true),
    BIF("BIF", "BIF", true, Locale.US, 0, true),
    BMD("BMD", "BMD", true, Locale.US, 2, true),
    BOB("BOB", "BOB", true, Locale.US, 2, true),
    BSD("BSD", "BSD", true, Locale.US, 2, true),
    BTN("BTN", "BTN", true, Locale.US, 2, true),
    BWP("BWP", "BWP", true, Locale.US, 2, true),
    BYR("BYR", "BYR", true, Locale.US, 0, true),
    BZD("BZD", "BZD", true, Locale.US, 2, true),
    CDF("CDF", "CDF", true, Locale.US, 2, true),
    CFP("CFP", "CFPF", true, Locale.US, 0, true),
    CNY("CNY", "CN\u00A5", true, Locale.US, 2, true),
    CSD("CSD", "CSD", true, Locale.US, 2, true),
    CSK("CSK", "CSK", true, Locale.US, 2, true),
    CUC("CUC", "CUC", true, Locale.US, 2, true),
    CUP("CUP", "CUP", true, Locale.US, 2, true),
    CVE("CVE", "CVE", true, Locale.US, 2, true),
    CYP("CYP", "CYP", true, Locale.US, 2, true),
    DEM("DEM", "DEM", true, Locale.US, 2, true),
    DJF("DJF", "DJF", true, Locale.US, 0, true),
    DOP("DOP", "DOP", true, Locale.US, 2, true),
    DZD("DZD", "DZD", true, Locale.US, 2, true),
    ECS("ECS", "ECS", true, Locale.US, 2, true),
    EEK("EEK", "EEK", true, Locale.US, 2, true),
    ERN("ERN", "ERN", true, Locale.US, 2, true),
    ESP("ESP", "ESP", true, Locale.US, 0, true),
    ETB("ETB", "ETB", true, Locale.US, 2, true),
    FIM("FIM", "FIM", true, Locale.US, 2, true),
    FKP("FKP", "FKP", true, Locale.US, 2, true),
    FRF("FRF", "FRF", true, Locale.US, 2, true),
    GEL("GEL", "GEL", true, Locale.US, 2, true),
    GHC("GHC", "GHC", true, Locale.US, 2, true),
    GIP("GIP", "GIP", true, Locale.US, 2, true),
    GMD("GMD", "GMD", true, Locale.US, 2, true),
    GNF("GNF", "GNF", true, Locale.US, 0, true),
    GRD("GRD", "GRD", true, Locale.US, 2, true),
    GTQ("GTQ", "GTQ", true, Locale.US, 2, true),
    GYD("GYD", "GYD", true, Locale.US, 0, true),
    HNL("HNL", "HNL", true, Locale.US, 2, true),
    HTG("HTG", "HTG", true, Locale.US, 2, true),
    HUF("HUF", "HUF", true, Locale.US, 2, true),
    IEP("IEP", "IEP", true, Locale.US, 2, true),
    IQD("IQD", "IQD", true, Locale.US, 0, true),
    ISK("ISK", "ISK", true, Locale.US, 0, true),
    ITL("ITL", "ITL", true, Locale.US, 0, true),
    KES("KES", "KES", true, Locale.US, 2, true),
    KGS("KGS", "KGS", true, Locale.US, 2, true),
    KHR("KHR", "KHR", true, Locale.US, 2, true),
    KMF("KMF", "KMF", true, Locale.US, 0, true),
    KPW("KPW", "KPW", true, Locale.US, 0, true),
    KYD("KYD", "KYD", true, Locale.US, 2, true),
    LAK("LAK", "LAK", true, Locale.US, 0, true),
    LBP("LBP", "LBP", true, Locale.US, 0, true),
    LRD("LRD", "LRD", true, Locale.US, 2, true),
    LSL("LSL", "LSL", true, Locale.US, 2, true),
    LTL("LTL", "LTL", true, Locale.US, 2, true),
    LUF("LUF", "LUF", true, Locale.US, 0, true),
    LVL("LVL", "LVL", true, Locale.US, 2, true),
    LYD("LYD", "LYD", true, Locale.US, 3, true),
    MDL("MDL", "MDL", true, Locale.US, 2, true),
    MGA("MGA", "MGA", true, Locale.US, 0, true),
    MGF("MGF", "MGF", true, Locale.US, 0, true),
    MKD("MKD", "MKD", true, Locale.US, 2, true),
    MMK("MMK", "MMK", true, Locale.US, 0, true),
    MNT("MNT", "MNT", true, Locale.US, 0, true),
    MOP("MOP", "MOP", true, Locale.US, 2, true),
    MRO("MRO", "MRO", true, Locale.US, 0, true),
    MTL("MTL", "MTL", true, Locale.US, 2, true),
    MVR("MVR", "MVR", true, Locale.US, 2, true),
    MWK("MWK", "MWK", true, Locale.US, 2, true),
    MXP("MXP", "MXP", true, Locale.US, 2, true),
    MZM("MZM", "MZM", true, Locale.US, 2, true),
    MZN("MZN", "MZN", true, Locale.US, 2, true),
    NAD("NAD", "NAD", true, Locale.US, 2, true),
    NIO("NIO", "NIO", true, Locale.US, 2, true),
    NLG("NLG", "NLG", true, Locale.US, 2, true),
    NPR("NPR", "NPR", true, Locale.US, 2, true),
    PAB("PAB", "PAB", true, Locale.US, 2, true),
    PGK("PGK", "PGK", true, Locale.US, 2, true),
    PLZ("PLZ", "PLZ", true, Locale.US, 2, true),
    PTE("PTE", "PTE", true, Locale.US, 2, true),
    PYG("PYG", "PYG", true, Locale.US, 0, true),
    ROL("ROL", "ROL", true, Locale.US, 2, true),
    RSD("RSD", "RSD", true, Locale.US, 0, true),
    RWF("RWF", "RWF", true, Locale.US, 0, true),
    SBD("SBD", "SBD", true, Locale.US, 2, true),
    SCR("SCR", "SCR", true, Locale.US, 2, true),
    SDD("SDD", "SDD", true, Locale.US, 2, true),
    SDG("SDG", "SDG", true, Locale.US, 2, true),
    SDP("SDP", "SDP", true, Locale.US, 2, true),
    SHP("SHP", "SHP", true, Locale.US, 2, true),
    SIT("SIT", "SIT", true, Locale.US, 2, true),
    SKK("SKK", "SKK", true, Locale.US, 2, true),
    SLL("SLL", "SLL", true, Locale.US, 0, true),
    SOS("SOS", "SOS", true, Locale.US, 0, true),
    SRD("SRD", "SRD", true, Locale.US, 2, true),
    SRG("SRG", "SRG", true, Locale.US, 2, true),
    STD("STD", "STD", true, Locale.US, 0, true),
    SVC("SVC", "SVC", true, Locale.US, 2, true),
    SYP("SYP", "SYP", true, Locale.US, 0, true),
    SZL("SZL", "SZL", true, Locale.US, 2, true),
    TJS("TJS", "TJS", true, Locale.US, 2, true),
    TMM("TMM", "TMM", true, Locale.US, 0, true),
    TMT("TMT", "TMT", true, Locale.US, 2, true),
    TND("TND", "TND", true, Locale.US, 3, true),
    TOP("TOP", "TOP", true, Locale.US, 2, true),
    TRL("TRL", "TRL", true, Locale.US, 0, true),
    TWD("TWD", "NT$", true, Locale.US, 2, true),
    TZS("TZS", "TZS", true, Locale.US, 0, true),
    UGS("UGS", "UGS", true, Locale.US, 2, true),
    UGX("UGX", "UGX", true, Locale.US, 0, true),
    UYP("UYP", "UYP", true, Locale.US, 2, true),
    UYU("UYU", "UYU", true, Locale.US, 2, true),
    UZS("UZS", "UZS", true, Locale.US, 0, true),
    VEF("VEF", "VEF", true, Locale.US, 2, true),
    VND("VND", "\u20AB", true, Locale.US, 0, true),
    VUV("VUV", "VUV", true, Locale.US, 0, true),
    WST("WST", "WST", true, Locale.US, 2, true),
    XAF("XAF", "FCFA", true, Locale.US, 0, true),
    XAG("XAG", "XAG", true, Locale.US, 2, true),
    XAU("XAU", "XAU", true, Locale.US, 2, true),
    XCD("XCD", "EC$", true, Locale.US, 2, true),
    XEU("XEU", "XEU", true, Locale.US, 2, true),
    XOF("XOF", "CFA", true, Locale.US, 0, true),
    XPD("XPD", "XPD", true, Locale.US, 2, true),
    /**
     * Shares its symbol with CFP, so getCurrencySymbolByCode returns the same text for both codes,
     * though each code still maps to its own constant.
     */
    XPF("XPF", "CFPF", true, Locale.US, 0, true),
    XPT("XPT", "XPT", true, Locale.US, 2, true),
    YER("YER", "YER", true, Locale.US, 0, true),
    YUN("YUN", "YUN", true, Locale.US, 2, true),
    ZMK("ZMK", "ZMK", true, Locale.US, 0, true),
    ZMW("ZMW", "ZMW", true, Locale.US, 2, true),
    ZWD("ZWD", "ZWD", true, Locale.US, 0, true),
    ZWL("ZWL", "ZWL", true, Locale.US, 2, true),
    /**
     * French separators but symbol first, giving "BYN" followed by a space and the French-grouped
     * number.
     */
    BYN("BYN","BYN",true,Locale.FRENCH,2,true);

    private String currencyCode;
    private String symbol;
    private Boolean symbolFront;
    /**
     * Only chooses the grouping and decimal separators in formatNum; the symbol is never taken
     * from the locale.
     */
    private Locale formatLocale;
    /**
     * Used as both minimum and maximum fraction digits, so it is the exact count shown: 5 in a
     * two-digit currency prints "5.00". The table uses only 0, 2 or 3.
     */
    private int maxDigits;
    /**
     * When true getView puts exactly one space between symbol and number, whichever side the
     * symbol is on.
     */
    private Boolean hasSpace;

    /**
     * Keyed by currency code; filled once in the static block and only read afterwards.
     */
    private static final Map<String, CurrencyConstants> enumMap;

    static {
        // Enum constants are built before this static block runs, so values() already returns all
        // of them; a later constant with the same code would replace an earlier one in the map.
        enumMap = new HashMap<String, CurrencyConstants>();

        CurrencyConstants[] values = CurrencyConstants.values();

        for (CurrencyConstants temp : values) {
            enumMap.put(temp.getCurrencyCode(), temp);
        }
    }

    CurrencyConstants(String code,String symbol, Boolean symbolFront, Locale formatLocale, int maxDigits, Boolean hasSpace) {
        this.currencyCode = code;
        this.symbol = symbol;
        this.symbolFront = symbolFront;
        this.formatLocale = formatLocale;
        this.maxDigits = maxDigits;
        this.hasSpace = hasSpace;
    }

    /**
     * Formats only the number, never the symbol. An exception is logged and the unformatted
     * String.valueOf(sum) is returned, so 1337.34 would come back as "1337.34" without grouping.
     */
    private static String formatNum(double sum, CurrencyConstants currencyConstants,boolean isDigits) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(currencyConstants.getFormatLocale());


            // Decimals are kept when isDigits is true or the sum is below 1000; otherwise they are
            // dropped. With USD and isDigits false, 1337.34 gives "1,337" while 999.5 gives
            // "999.50". Negative sums are always below 1000 and so always keep decimals.
            if (isDigits || sum<1000.0d) {
                nf.setMaximumFractionDigits(currencyConstants.maxDigits);
                nf.setMinimumFractionDigits(currencyConstants.maxDigits);
            } else {
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
            }
            // A discarded part of exactly one half rounds away from zero, instead of
            // NumberFormat's default HALF_EVEN.
            nf.setRoundingMode(RoundingMode.HALF_UP);

            return nf.format(sum);
        } catch (Exception e) {
            Log.e("error","error",e);
            return String.valueOf(sum);
        }
    }

    /**
     * Self-check: formats one fixed value in every listed currency through
     * getLocalPriceView(Amount), so decimals are kept, and logs each mismatch at debug level. It
     * neither returns a result nor throws on a mismatch.
     */
    public static void testCurrencyFormat() {
        // Double-brace initialisation: an anonymous HashMap subclass fills itself in its instance
        // initializer. When a code is put twice, as CNY and DZD are, the later expected string
        // replaces the earlier one, so only that one is checked.
        HashMap<String, String> formatCheckMap = new HashMap<String, String>() {{
            put("USD", "US $1,337.34");
            put("HKD", "HK $1,337.34");
            put("AUD", "AU $1,337.34");
            put("GBP", "\uFFE11,337.34");
            put("BRL", "R$ 1.337,34");
            put("CAD", "C$ 1,337.34");
            put("EUR", "\u20ac 1.337,34");
            put("INR", "Rs. 1,337.34");
            put("CNY", "\u00A5 1,337.34");
            put("JPY", "\u00A5 1,337");
            put("ARS", "ARS 1,337.34");
            put("CLP", "CLP 1,337");
            put("JOD", "JOD 1,337.344");
            put("KRW", "\u20A9 1,337");
            put("PEN", "PEN 1,337.34");
            put("SEK", "SEK 1.337,34");
            put("VEB", "Bs. 1.337,34");
            put("IDR", "Rp 1,337.34");

            put("MXN", "1,337.34MXN$");
            put("RUB", "1\u00A0337,34 \u0440\u0443\u0431.");
            put("UAH", "1\u00A0337,34 \u0433\u0440\u043d.");
            put("DZD", "1,337 DA");
            put("TRY", "TRY 1,337.34");
            put("KZT", "KZT 1,337.34");
            put("COP", "COP 1,337");
            put("SAR", "SAR 1,337.34");
            put("OMR", "OMR 1,337.344");
            put("QAR", "QAR 1,337.34");
            put("IRR", "IRR 1,337");
            put("PHP", "PHP 1,337.34");
            put("AED", "AED 1,337.34");
            put("EGP", "EGP 1,337.34");
            put("NGN", "NGN 1,337.34");
            put("PKR", "PKR 1,337");
            put("MAD", "MAD 1,337.34");

            put("THB", "THB 1,337.34");
            put("ZAR", "ZAR 1,337.34");
            put("MYR", "MYR 1,337.34");
            put("PLN", "PLN 1,337.34");
            put("SGD", "SG$ 1,337.34");
            put("NZD", "NZ$ 1,337.34");
            put("CHF", "CHF 1,337.34");
            put("JMD", "JMD 1,337.34");
            put("DKK", "DKK 1,337.34");
            put("LKR", "LKR 1,337.34");
            put("RON", "RON 1,337.34");
            put("FJD", "FJD 1,337.34");
            put("CZK", "CZK 1,337.34");
            put("TTD", "TTD 1,337.34");
            put("GHS", "GHS 1,337.34");
            put("MUR", "MUR 1,337");
            put("CRC", "CRC 1,337");
            put("AMD", "AMD 1,337.34");

            put("ILS", "\u20AA 1,337.34");
            put("BGN", "BGN 1,337.34");
            put("BND", "BND 1,337.34");
            put("NOK", "NOK 1,337.34");
            put("KWD", "KWD 1,337.344");
            put("HRK", "HRK 1,337.34");
            put("ADP", "ADP 1,337");
            put("AFA", "AFA 1,337.34");
            put("AFN", "AFN 1,337");
            put("ALL", "ALL 1,337");
            put("ANG", "ANG 1,337.34");
            put("AOA", "AOA 1,337.34");
            put("AON", "AON 1,337.34");
            put("ATS", "ATS 1,337.34");
            put("AWG", "AWG 1,337.34");
            put("AZM", "AZM 1,337.34");
            put("AZN", "AZN 1,337.34");
            put("BAM", "BAM 1,337.34");
            put("BBD", "BBD 1,337.34");
            put("BDT", "BDT 1,337.34");
            put("BEF", "BEF 1,337.34");
            put("BGL", "BGL 1,337.34");
            put("BHD", "BHD 1,337.344");
            put("BIF", "BIF 1,337");
            put("BMD", "BMD 1,337.34");
            put("BOB", "BOB 1,337.34");
            put("BSD", "BSD 1,337.34");
            put("BTN", "BTN 1,337.34");
            put("BWP", "BWP 1,337.34");
            put("BYR", "BYR 1,337");
            put("BZD", "BZD 1,337.34");
            put("CDF", "CDF 1,337.34");

            put("CNY", "CN\u00A5 1,337.34");
            put("CSD", "CSD 1,337.34");
            put("CSK", "CSK 1,337.34");
            put("CUC", "CUC 1,337.34");
            put("CUP", "CUP 1,337.34");
            put("CVE", "CVE 1,337.34");
            put("CYP", "CYP 1,337.34");
            put("DEM", "DEM 1,337.34");
            put("DJF", "DJF 1,337");
            put("DOP", "DOP 1,337.34");
            put("DZD", "DZD 1,337.34");
            put("ECS", "ECS 1,337.34");
            put("EEK", "EEK 1,337.34");
            put("ERN", "ERN 1,337.34");
            put("ESP", "ESP 1,337");
            put("ETB", "ETB 1,337.34");
            put("FIM", "FIM 1,337.34");
            put("FKP", "FKP 1,337.34");
            put("FRF", "FRF 1,337.34");
            put("GEL", "GEL 1,337.34");
            put("GHC", "GHC 1,337.34");
            put("GIP", "GIP 1,337.34");
            put("GMD", "GMD 1,337.34");
            put("GNF", "GNF 1,337");
            put("GRD", "GRD 1,337.34");
            put("GTQ", "GTQ 1,337.34");
            put("GYD", "GYD 1,337");
            put("HNL", "HNL 1,337.34");
            put("HTG", "HTG 1,337.34");
            put("HUF", "HUF 1,337.34");
            put("IEP", "IEP 1,337.34");

            put("IQD", "IQD 1,337");
            put("ISK", "ISK 1,337");
            put("ITL", "ITL 1,337");
            put("KES", "KES 1,337.34");
            put("KGS", "KGS 1,337.34");
            put("KHR", "KHR 1,337.34");
            put("KMF", "KMF 1,337");
            put("KPW", "KPW 1,337");
            put("KYD", "KYD 1,337.34");
            put("LAK", "LAK 1,337");
            put("LBP", "LBP 1,337");
            put("LRD", "LRD 1,337.34");
            put("LSL", "LSL 1,337.34");
            put("LTL", "LTL 1,337.34");
            put("LUF", "LUF 1,337");
            put("LVL", "LVL 1,337.34");
            put("LYD", "LYD 1,337.344");
            put("MDL", "MDL 1,337.34");
            put("MGA", "MGA 1,337");
            put("MGF", "MGF 1,337");
            put("MKD", "MKD 1,337.34");
            put("MMK", "MMK 1,337");
            put("MNT", "MNT 1,337");
            put("MOP", "MOP 1,337.34");

            put("MRO", "MRO 1,337");
            put("MTL", "MTL 1,337.34");
            put("MVR", "MVR 1,337.34");
            put("MWK", "MWK 1,337.34");
            put("MXP", "MXP 1,337.34");
            put("MZM", "MZM 1,337.34");
            put("MZN", "MZN 1,337.34");
            put("NAD", "NAD 1,337.34");
            put("NIO", "NIO 1,337.34");
            put("NLG", "NLG 1,337.34");
            put("NPR", "NPR 1,337.34");
            put("PAB", "PAB 1,337.34");
            put("PGK", "PGK 1,337.34");
            put("PLZ", "PLZ 1,337.34");
            put("PTE", "PTE 1,337.34");
            put("PYG", "PYG 1,337");
            put("ROL", "ROL 1,337.34");
            put("RSD", "RSD 1,337");
            put("RWF", "RWF 1,337");
            put("SBD", "SBD 1,337.34");
            put("SCR", "SCR 1,337.34");
            put("SDD", "SDD 1,337.34");
            put("SDG", "SDG 1,337.34");
            put("SDP", "SDP 1,337.34");
            put("SHP", "SHP 1,337.34");
            put("SIT", "SIT 1,337.34");
            put("SKK", "SKK 1,337.34");
            put("SLL", "SLL 1,337");
            put("SOS", "SOS 1,337");
            put("SRD", "SRD 1,337.34");
            put("SRG", "SRG 1,337.34");
            put("STD", "STD 1,337");
            put("SVC", "SVC 1,337.34");
            put("SYP", "SYP 1,337");
            put("SZL", "SZL 1,337.34");
            put("TJS", "TJS 1,337.34");
            put("TMM", "TMM 1,337");
            put("TMT", "TMT 1,337.34");

            put("TND", "TND 1,337.344");
            put("TOP", "TOP 1,337.34");
            put("TRL", "TRL 1,337");
            put("TWD", "NT$ 1,337.34");
            put("TZS", "TZS 1,337");
            put("UGS", "UGS 1,337.34");
            put("UGX", "UGX 1,337");
            put("UYP", "UYP 1,337.34");
            put("UYU", "UYU 1,337.34");
            put("UZS", "UZS 1,337");
            put("VEF", "VEF 1,337.34");
            put("VND", "\u20AB 1,337");
            put("VUV", "VUV 1,337");
            put("WST", "WST 1,337.34");
            put("XAF", "FCFA 1,337");
            put("XAG", "XAG 1,337.34");
            put("XAU", "XAU 1,337.34");
            put("XCD", "EC$ 1,337.34");
            put("XEU", "XEU 1,337.34");
            put("XOF", "CFA 1,337");
            put("XPD", "XPD 1,337.34");
            put("XPF", "CFPF 1,337");
            put("XPT", "XPT 1,337.34");
            put("YER", "YER 1,337");
            put("YUN", "YUN 1,337.34");
            put("ZMK", "ZMK 1,337");
            put("ZMW", "ZMW 1,337.34");
            put("ZWD", "ZWD 1,337");
            put("ZWL", "ZWL 1,337.34");
            put("BYN", "BYN 1\u00A0337,34");
        }
        };
        // One Amount is reused for every currency; both currency and value are reassigned each
        // round, so nothing carries over between entries.
        Amount testAmout = new Amount();
        for (Map.Entry<String, String> entry : formatCheckMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            testAmout.currency = key;
            // With decimals kept this value shows as 1337.34 for two-digit currencies, 1337.344
            // for three and 1337 for zero, each by HALF_UP rounding.
            testAmout.value = 1337.343994140625D;
            String res = getLocalPriceView(testAmout);
            // A null expected value is skipped; any other difference, including a different
            // grouping character, is logged.
            if(!(value==null || value.equals(res)))
            {
                Log.d("debug","Currency local format check error,  currency code: "
                        +key+", expected: "+value+", actual: "+res);
            }
        }
    }

    /**
     * Exact, case-sensitive lookup, so "usd" misses. Returns null for an unknown code, and also
     * for null, since no null key is ever stored.
     */
    public static CurrencyConstants getCurrencyConstantsByValue(String value) {
        return enumMap.get(value);
    }

    /**
     * An unknown code is returned unchanged, so "XYZ" yields "XYZ" while "CAD" yields "C$"; a null
     * code returns null.
     */
    public static String getCurrencySymbolByCode(String value) {
        if (enumMap.containsKey(value)) {
            return enumMap.get(value).symbol;
        } else {
            return value;
        }
    }

    /**
     * Returns only the symbol, read through the deprecated getLable, which gives the same value as
     * getSymbol.
     */
    public static String getLocalMonetaryUnitByAmount(Amount amount) {

        if (amount != null && !TextUtils.isEmpty(amount.currency)) {
            // An unknown code, a null Amount or an empty code gives "".
            CurrencyConstants constants = getCurrencyConstantsByValue(amount.currency);
            return constants == null ? "" : constants.getLable();
        } else {
            return "";
        }
    }
    /**
     * Range form with decimals dropped for any end of 1000 or more. The maximum comes first and
     * the minimum second, the same order the private three-argument method takes.
     */
    public static String getLocalPriceDigits(Amount maxAmount,Amount minAmount) {
        return getLocalPriceView(maxAmount  ,minAmount,false);
    }

    /**
     * Single-amount form with isDigits false: in USD, 1337.34 gives "US $1,337" and 12.5 gives "US
     * $12.50".
     */
    public static String getLocalPriceDigits(Amount amount) {
        if(amount==null){
            return "";
        }
        return getLocalPriceView(amount,false);
    }

    /**
     * Always keeps the currency's decimals: 1337.34 in USD gives "US $1,337.34".
     */
    public static String getLocalPriceView(Amount amount) {
        return getLocalPriceView(amount,true);
    }

    /**
     * Range form that keeps decimals at both ends; maximum first, minimum second.
     */
    public static String getLocalPriceView(Amount maxAmount,Amount minAmount) {
        return getLocalPriceView(maxAmount, minAmount, true);
    }
    /**
     * Builds "min - max" with a single symbol, placed according to the minimum currency's
     * symbolFront flag. Symbol first: the full minimum view, then the bare maximum number, so USD
     * 10 and 20 give "US $10.00 - 20.00". Symbol after: the bare minimum number, then the full
     * maximum view, so MXN 10 and 20 give "10.00 - 20.00MXN$". The maximum number uses its own
     * currency's locale and digits, so the two ends can differ in separators when the codes
     * differ.
     */
    private static String getLocalPriceView(Amount maxAmount,Amount minAmount,boolean isDigits) {

        if (minAmount == null || maxAmount == null) {
            return "";
        }

        // Computed before the currency checks; when either code is unknown this value is
        // discarded, because the method returns "" just below.
        String minView = getLocalPriceView(minAmount, isDigits);
        CurrencyConstants minCurrency = getCurrencyConstantsByValue(minAmount.currency);
        CurrencyConstants maxCurrency = getCurrencyConstantsByValue(maxAmount.currency);

        if (minCurrency == null || maxCurrency == null) {
            return "";
        }

        StringBuffer viewBuf = new StringBuffer();

        if (minCurrency.symbolFront) {
            // trim strips only leading and trailing characters up to U+0020, so grouping
            // characters inside the number stay.
            viewBuf.append(minView.trim());
            viewBuf.append(" - ");
            viewBuf.append(formatNum(maxAmount.value, maxCurrency, isDigits).trim());

        } else {
            viewBuf.append(formatNum(minAmount.value, minCurrency, isDigits).trim());
            viewBuf.append(" - ");
            viewBuf.append(getLocalPriceView(maxAmount, isDigits).trim());
        }

        return viewBuf.toString();
    }

    /**
     * Only delegates to getView; it exists so the range method and the public overloads share one
     * entry point.
     */
    private static String getLocalPriceView(Amount amount, boolean isDigits) {

        return getView(amount,isDigits);
    }


    /**
     * A null amount gives the literal "0.00", with no symbol and two decimals whatever the
     * currency. A non-null amount with an unknown code still gives "".
     */
    public static String getLocalPriceViewNullZero(Amount amount) {
        return amount==null?"0.00":getLocalPriceView(amount   ,true);
    }

    /**
     * Null-safe bridge from an Amount to the code-and-value form of getView.
     */
    private static String getView(Amount amount,boolean isDigits) {

        if (amount == null) {
            return "";
        }

        String view = getView(amount.currency, amount.value,isDigits);

        return view;
    }

    /**
     * Public overload for a bare code and value, always keeping decimals; an unknown code gives
     * "".
     */
    public static String getLocalPriceView(String currency, double value) {

        String view = getView(currency, value,true);

        return view;
    }

    /**
     * Joins symbol and formatted number in the order set by symbolFront, with one space only when
     * hasSpace is true. For 1337.34, CAD gives "C$ 1,337.34", USD gives "US $1,337.34" and MXN
     * gives "1,337.34MXN$".
     */
    private static String getView(String currencyCode, double value, boolean isDigits) {
        CurrencyConstants currencyConstants = getCurrencyConstantsByValue(currencyCode);

        if (currencyConstants == null) {
            return "";
        }

        // The symbol goes before or after the number depending on the currency.
        StringBuffer viewBuf = new StringBuffer();

        String sum = formatNum(value, currencyConstants,isDigits);

        String space = currencyConstants.isHasSpace() ? " " : "";

        if (currencyConstants.isSymbolFront()) {
            viewBuf.append(currencyConstants.getSymbol());
            viewBuf.append(space);
            viewBuf.append(sum);
        } else {
            viewBuf.append(sum);
            viewBuf.append(space);
            viewBuf.append(currencyConstants.getSymbol());
        }

        return viewBuf.toString();
    }

    /**
     * True for every value other than exactly "USD", including null, lower-case "usd" and codes
     * missing from the table.
     */
    public static boolean isNotUSDCurrency(String value) {
        String usdCurrencyCode = CurrencyConstants.USD.getCurrencyCode();

        if (usdCurrencyCode.equals(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resolves the code first, so an unknown or null code gives false even when specifiedCurrency
     * is null; otherwise the result is true only if both are the same constant.
     */
    public static boolean isSpecifiedCurrency(String inputCurrencyCode, CurrencyConstants specifiedCurrency) {
        CurrencyConstants constants = enumMap.get(inputCurrencyCode);
        if (constants == null) {
            return false;
        }
        if ( constants == specifiedCurrency) {
            return true;
        }
        return false;
    }

    /**
     * Same test as getCurrencyConstantsByValue returning non-null: exact and case-sensitive.
     */
    public static boolean isDefined(String value) {
        return enumMap.containsKey(value);
    }


    /**
     * Returns the same value as getCurrencyCode.
     */
    @Deprecated
    public String getValue() {
        return currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns the same value as getSymbol; getLocalMonetaryUnitByAmount still calls it.
     */
    @Deprecated
    public String getLable() {
        return symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Boxed Boolean, but every constant passes a literal, so code that unboxes it, as getView and
     * the range method do, never meets null.
     */
    public Boolean isSymbolFront() {
        return symbolFront;
    }

    public Locale getFormatLocale() {
        return formatLocale;
    }

    /**
     * The exact number of decimals formatNum prints when decimals are kept.
     */
    public int getMaxDigits() {
        return maxDigits;
    }

    public Boolean isHasSpace() {
        return hasSpace;
    }
}
