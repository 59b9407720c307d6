/* Stand-in for the maker's web-socket SDK's socket (not rebuilt): its state (0 connecting, 2 open, 3 closing, 4 closed), sending and closing. */
package com.taobao.aws.api;

public interface IWebSocket {
    int getConnState();

    boolean send(String text);

    void close();
}
