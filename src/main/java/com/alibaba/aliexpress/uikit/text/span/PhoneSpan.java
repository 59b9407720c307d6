/*
 * Opens the dialer prefilled with the span's URL as the number, and draws in the link color with
 * an optional underline. The only constructor is protected and passes a null URL, so instances
 * come from subclasses.
 */
package com.alibaba.aliexpress.uikit.text.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Span that opens the dialer with its URL as the phone number.
 */
public class PhoneSpan extends URLSpan {
    public boolean underline;

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // For a URL of 5550100 the intent data becomes tel:5550100.
        intent.setData(Uri.parse(String.format("tel:%s", getURL())));
        // Without an app that handles ACTION_DIAL, startActivity throws; the exception is logged
        // as a warning, so the click does nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("PhoneSpan", new StringBuilder().append("Actvity was not found for intent, ").append(intent.toString()).toString(), e);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(underline);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (underline ? 1 : 0));
    }

    protected PhoneSpan() {
        super((String) null);
    }
}
