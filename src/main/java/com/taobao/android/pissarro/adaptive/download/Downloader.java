package com.taobao.android.pissarro.adaptive.download;

/**
 * The picker's file downloader, set by its host; nothing here calls it yet.
 */
public interface Downloader {
}
