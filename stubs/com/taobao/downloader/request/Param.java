/* Stand-in for the maker's download SDK's request settings (not served): where the files go, and settings that a plain download reads not. */
package com.taobao.downloader.request;

public class Param {
    public String fileStorePath;
    public String bizId;
    public int downloadStrategy;
    public int network;
    public boolean notificationUI;
}
