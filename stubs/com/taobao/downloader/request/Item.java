/* Stand-in for the maker's download SDK's file to fetch (not served): its url, its name and its MD5. */
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String name;
    public String md5;
}
