// Stand-in for the network library's request callback (the maker's SDK, not served; obfuscated
// name j_2): the response code, the body's chunks and the end of a request sent over a session.
package anet.channel;

import anet.channel.statist.RequestStatistic;

import app.net.bytes.DataChunk;

import java.util.List;
import java.util.Map;

public interface j_2 {
    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceive(DataChunk chunk, boolean last);

    void onFinish(int code, String msg, RequestStatistic statistic);
}
