/*
 * Stand-in for the sign-in SDK's MD5 helper (a sign-in service, not rebuilt): the MD5 of an
 * installed package's first signing certificate, in hex, or null.
 */
package com.ali.user.mobile.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.security.MessageDigest;

public class MD5Util {
    public static String getApkPublicKeyDigest(String packageName) {
        try {
            PackageInfo info = DataProviderFactory.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
