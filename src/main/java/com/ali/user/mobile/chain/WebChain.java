/*
 * Runs registered WebNodes in insertion order as a chain of responsibility. Each node receives the
 * chain as its node argument and calls back into it to pass the URL on. The shared index therefore
 * advances one node per call until some node returns true or the list runs out.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebChain extends WebNode {
    public static final String CALLBACK = "https://www.alipay.com/webviewbridge";

    private int index = 0;

    private List<WebNode> mNodeList;

    public WebChain() {
        this.mNodeList = new CopyOnWriteArrayList<WebNode>();
    }

    public static boolean checkWebviewBridge(String url) {
        Uri uri = Uri.parse(url);
        Uri callback = Uri.parse(CALLBACK);
        return TextUtils.equals(callback.getAuthority(), uri.getAuthority())
                && TextUtils.equals(callback.getPath(), uri.getPath());
    }

    public WebChain addWebNode(WebNode node) {
        this.mNodeList.add(node);
        return this;
    }

    public boolean handle(Activity activity, String extra, String url, WebNode node) {
        // All nodes passed without handling: rewind for the next request.
        if (this.index == this.mNodeList.size()) {
            this.index = 0;
            return false;
        }
        WebNode webNode = this.mNodeList.get(this.index);
        // Incrementing before the call means a node that delegates back reaches the next node, not
        // itself.
        this.index++;
        return webNode.handle(activity, extra, url, this);
    }

    /**
     * A node returning true leaves index mid-list, and this rewinds it.
     */
    public void resetIndex() {
        this.index = 0;
    }

    public int size() {
        return this.mNodeList.size();
    }
}
