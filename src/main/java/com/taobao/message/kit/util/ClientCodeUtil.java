/*
 * Builds client-side identifiers of the form prefix_time_random. A lazily created shared Random
 * supplies the random part.
 */
package com.taobao.message.kit.util;

import android.text.TextUtils;

import java.util.Random;

/**
 * ClientCode util class
 */
public class ClientCodeUtil {

    private static Random mRandom;
    private static final String CODE_SEPRATOR = "_";

    public static Random getRandomInstance()
    {
        if (mRandom == null)
        {
            mRandom = new Random();
        }
        return mRandom;
    }

    /**
     * @return 10000~99999
     */
    public static long get3RandomIndex()
    {
        // nextInt(90000) yields 0..89999, and adding 10000 keeps the result five digits long, from
        // 10000 to 99999.
        return 10000 + getRandomInstance().nextInt(90000);
    }

    /**
     * create clientId
     * @param prefix ccode prefix
     * @param time current time
     */
    public static String createClientCode(String prefix, long time){
        // An empty prefix or a zero time yields null instead of a code. createClientCode("abc",
        // 123) gives a value like "abc_123_45678".
        if(TextUtils.isEmpty(prefix) || time == 0){
            return null;
        }
        // prefix_time_randomNum
        String ccode = prefix + CODE_SEPRATOR + time + CODE_SEPRATOR + get3RandomIndex();
        return  ccode;
    }
}
