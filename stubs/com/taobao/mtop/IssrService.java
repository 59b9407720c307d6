// Stand-in for the gateway SDK's service for server-rendered page requests (outside code). The
// app's provider hands out none, so the app takes its plain network path.
package com.taobao.mtop;

import android.os.Handler;

public interface IssrService {
    boolean asyncSend(SsrRequest request, IssrRequestCallback callback, Handler handler);
}
