/*
 * Money value that pairs a double amount with a currency code. Its comparisons succeed only when
 * both currencies match and are non-null. It can be passed on as Serializable or as Parcelable.
 */
package com.bralelix.common.apibase.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Amount implements Serializable, Parcelable {

    public double value;
    public String currency;
    public String formatedAmount;

    public Amount() {
        super();
    }

    /**
     * Returns false for a null argument or a null own currency, even when the values would
     * compare.
     */
    public boolean isLessOrEquals(Amount another) {
        return another != null && currency != null && value <= another.value && currency.equals(another.currency);
    }

    public boolean isGreaterOrEquals(Amount another) {
        return another != null && currency != null && value >= another.value && currency.equals(another.currency);
    }

    public Amount subtract(Amount another) {
        Amount result = new Amount();
        // On a currency mismatch or a null own currency, the result keeps value 0 and a null
        // currency. For example, 5 USD minus 2 EUR gives 0 with a null currency.
        if (currency != null && currency.equals(another.currency)) {
            result.value = value - another.value;
            result.currency = currency;
        }
        return result;
    }

    public boolean amountEquals(Amount another) {
        return another != null && currency != null && value == another.value && currency.equals(another.currency);
    }

    public void clearValue() {
        value = 0;
    }
    public boolean isGreaterThanZero(){
        return value > 0;
    }
    public boolean isZero(){
        // Treats negative values as zero too, so -3 returns true.
        return value <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds currency and then value, and the Parcel constructor must read them in
        // that same order.
        dest.writeString(currency);
        dest.writeDouble(value);
    }

    public static final Parcelable.Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel source) {
            return new Amount(source);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };

    public Amount(Parcel source) {
        currency = source.readString();
        value = source.readDouble();
    }
}
