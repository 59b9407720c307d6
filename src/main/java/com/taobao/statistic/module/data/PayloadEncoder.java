/*
 * Sends one package of record bytes by HTTP POST to the upload address kept in UploadConfig, with
 * the given fields as the query, and returns the body of a 200 answer. Null means the upload did
 * not happen or failed: no address set, any other status, or any exception, including null data.
 */
package com.taobao.statistic.module.data;

import com.taobao.statistic.UploadConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a package of records to the upload address, the fields as its query; the answer's bytes. */
class PayloadEncoder {
    static byte[] upload(String fields, byte[] data) {
        String address = UploadConfig.getUploadUrl();
        if (address == null || address.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Empty fields add nothing. Otherwise they join with '?', or with '&' when the address
            // already has a query: fields "a=1" after an address ending "?x=2" give "?x=2&a=1".
            String query = fields == null || fields.length() == 0 ? "" : (address.contains("?") ? "&" : "?") + fields;
            connection = (HttpURLConnection) new URL(address + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the null returns that come after the connection
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
