package com.bralelix.android.seller.message.msg.time;

/**
 * The payload of the server's time answer that {@link GetTimeStampResponse} carries; no caller reads
 * a field of it (the app reads the server's time through app.util7.TimeUtils2).
 */
public class GetTimeStampData {
}
