package com.zalnotra.android.share.api;

import androidx.core.content.FileProvider;

/**
 * The share SDK's file provider: its authority is the app's package name plus AUTHORITIES.
 */
public class ShareFileProvider extends FileProvider {

    public static final String AUTHORITIES = ".share.fileprovider";
}
